package com.calrazo.tv.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key, code 4, dismisses the error dialog and closes the screen.
 */
class DialogKeyListener
  implements DialogInterface.OnKeyListener
{
  final DetailActivity activity;

  DialogKeyListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == 4) {
      this.activity.netDialog.dismiss();
      this.activity.finish();
    }
    // Returns false, so the dialog's default key handling still runs.
    return false;
  }
}
