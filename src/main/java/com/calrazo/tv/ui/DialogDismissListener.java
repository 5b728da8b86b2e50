/*
 * On any dismissal of the resume dialog where a countdown exists, cancels and clears it so its
 * onFinish cannot run later, and drops the history item.
 */
package com.calrazo.tv.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PlayerActivity activity;

    DialogDismissListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.activity.mCountDownTimer != null) {
            this.activity.mCountDownTimer.cancel();
            this.activity.mCountDownTimer = null;
            this.activity.mHistoryItem = null;
        }
    }
}
