/*
 * Cancelling the dialog finishes the detail screen, so a cancelled dialog always takes the screen
 * with it.
 */
package com.calrazo.tv.ui;

import android.content.DialogInterface;

class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final DetailActivity activity;

  DialogCancelListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.activity.finish();
  }
}
