/*
 * A click on the reload control opens the detail screen's set dialog rather than reloading
 * anything directly.
 */
package com.calrazo.tv.ui;

import android.view.View;

class ReloadClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  ReloadClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.showSetDialog();
  }
}
