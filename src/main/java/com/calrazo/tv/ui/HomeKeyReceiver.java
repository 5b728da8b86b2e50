/*
 * Listens for the system close-dialogs broadcast and leaves the player through exitPlayer when its
 * reason extra is the home-key or the recent-apps value. A missing reason, or any other reason
 * such as global actions, is ignored.
 */
package com.calrazo.tv.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.calrazo.tv.utils.Logger;

class HomeKeyReceiver extends BroadcastReceiver {
    final String globalActionsReason = "globalactions";
    final String homeKeyReason = "homekey";
    final String reasonKey = "reason";
    final String recentAppsReason = "recentapps";
    final PlayerActivity activity;

    HomeKeyReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // leave the player when the home key is pressed or held
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(this.reasonKey);
            // Broadcasts of this action may carry no reason extra, so null is checked before
            // comparing.
            if (reason != null) {
                if (reason.equals(this.homeKeyReason)) {
                    Logger.info("event", "按下home键");
                    this.activity.exitPlayer();
                } else if (reason.equals(this.recentAppsReason)) {
                    Logger.info("event", "长按home键");
                    this.activity.exitPlayer();
                }
            }
        }
    }
}
