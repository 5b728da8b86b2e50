package com.calrazo.tv.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key dismisses the error dialog and closes the screen.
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
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.activity.netDialog.dismiss();
      this.activity.finish();
    }
    // Returns false, so the dialog's default key handling still runs.
    return false;
  }
}
