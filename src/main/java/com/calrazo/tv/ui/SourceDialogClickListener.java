/*
 * A click opens the detail screen's source dialog.
 */
package com.calrazo.tv.ui;

import android.view.View;

class SourceDialogClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  SourceDialogClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.showSourceDialog();
  }
}
