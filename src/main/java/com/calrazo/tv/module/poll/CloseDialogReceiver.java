/*
 * Listens for the system broadcast that closes dialogs and reads its reason extra. For the home
 * key or recent apps it calls releaseResources on the PollPlayActivity passed in at construction.
 */
package com.calrazo.tv.module.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.calrazo.tv.utils.Logger;

/**
 * Releases the carousel's resources when the system closes its dialogs because Home was pressed or
 * held.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final String homeKeyReason = "homekey";
    final String reasonKey = "reason";
    final String recentAppsReason = "recentapps";
    /**
     * The activity is held for as long as the receiver exists and receives the release call.
     */
    final PollPlayActivity activity;

    CloseDialogReceiver(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(this.reasonKey);
            // Calling equals on the constants means a missing reason extra, which is null, matches
            // neither and is simply ignored.
            if (this.homeKeyReason.equals(reason) || this.recentAppsReason.equals(reason)) {
                Logger.info("event", "home: " + reason);
                // Any other reason leaves the activity's resources in place.
                this.activity.releaseResources();
            }
        }
    }
}
