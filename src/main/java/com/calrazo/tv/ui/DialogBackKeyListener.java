package com.calrazo.tv.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the resume dialog discards the saved position and restarts playback.
 */
class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final PlayerActivity activity;

    DialogBackKeyListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back arrives on both key down and key up, so only the key down acts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            this.activity.mHistoryItem = null;
            this.activity.playtimesSkip = false;
            this.activity.onRetry();
        }
        // Returns false so the dialog's default key handling still runs.
        return false;
    }
}
