/*
 * Shows the matching episode page as focus moves over page tags in a range layout, and keeps the
 * focused tag highlighted.
 */
package com.calrazo.tv.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.calrazo.tv.Drawables;

class FocusTagListener
  implements View.OnFocusChangeListener
{
  final DetailActivity activity;
  private final LinearLayout layout;

  FocusTagListener(DetailActivity activity, LinearLayout rangeLayout)
  {
    this.activity = activity;
    this.layout = rangeLayout;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
    // Every focus change first resets the background, so a tag that loses focus is drawn as
    // normal.
    v.setBackgroundResource(Drawables.tagNormal);
    if (hasFocus) {
      // The tag holds the page index as text: a tag of "2" shows page 2, and a non-numeric tag
      // throws NumberFormatException.
      int index = Integer.parseInt(v.getTag().toString());
      this.activity.showEpisodePage(index);
      this.activity.clearEpiState(this.layout);
      // This runs after clearEpiState, so the focused background is applied last.
      v.setBackgroundResource(Drawables.tagFocused);
    }
  }
}
