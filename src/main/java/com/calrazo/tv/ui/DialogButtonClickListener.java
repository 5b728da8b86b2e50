package com.calrazo.tv.ui;

import android.view.View;
import android.widget.Button;

/**
 * Acts on the button's label text, so the labels must equal offlineErrorButton or connectedErrorButton exactly.
 */
class DialogButtonClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  DialogButtonClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String text = ((Button)v).getText().toString().trim();
    if (text.equals(this.activity.offlineErrorButton)) {
      this.activity.finish();
    } else if (text.equals(this.activity.connectedErrorButton)) {
      this.activity.getVideoDetail();
      // Marks the screen for a refresh after the retry request has been sent.
      this.activity.refetchOnRestart = true;
    }
    this.activity.netDialog.dismiss();
  }
}
