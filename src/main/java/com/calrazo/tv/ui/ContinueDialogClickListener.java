/*
 * Handles the start-over option. It closes the resume dialog, drops the history item and the skip
 * flag, then calls onRetry instead of seeking.
 */
package com.calrazo.tv.ui;

import android.view.View;

class ContinueDialogClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    ContinueDialogClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.resumeDialog != null) {
            this.activity.resumeDialog.dismiss();
            this.activity.resumeDialog = null;
            this.activity.mHistoryItem = null;
            this.activity.playtimesSkip = false;
            this.activity.onRetry();
        }
    }
}
