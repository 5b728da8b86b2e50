/*
 * Dismisses the splash network dialog on Back, for both key down and key up. It returns false, so
 * the event is not consumed and default dialog handling still runs.
 */
package com.calrazo.tv.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SplashDialogKeyListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    SplashDialogKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.networkDialog.dismiss();
        }
        return false;
    }
}
