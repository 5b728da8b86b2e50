/*
 * Handles the resume option. It closes the resume dialog and, when the history item has a play
 * time, seeks there; the history item is cleared either way.
 */
package com.calrazo.tv.ui;

import android.text.TextUtils;
import android.view.View;

class PlaytimesDialogClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlaytimesDialogClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.resumeDialog != null) {
            this.activity.resumeDialog.dismiss();
            this.activity.resumeDialog = null;
            if (this.activity.mHistoryItem != null && !TextUtils.isEmpty(this.activity.mHistoryItem.getPlaytimes())) {
                try {
                    int playtimes = Integer.parseInt(this.activity.mHistoryItem.getPlaytimes());
                    // The flag is raised before the seek so the progress callback treats the next
                    // position changes as the resume jump. A non-numeric play time is printed and
                    // skipped.
                    this.activity.playtimesSkip = true;
                    this.activity.onProgressChanged(playtimes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.activity.mHistoryItem = null;
        }
    }
}
