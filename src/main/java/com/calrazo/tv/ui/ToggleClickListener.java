package com.calrazo.tv.ui;

import android.view.View;

/**
 * Opens the source selection dialog on DetailActivity.
 */
class ToggleClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  ToggleClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.showSourceDialog();
  }
}
