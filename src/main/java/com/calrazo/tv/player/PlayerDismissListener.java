/*
 * When the dialog it is attached to closes, shows PlayerView's paused state again if the media
 * player is still paused.
 */
package com.calrazo.tv.player;

import android.content.DialogInterface;

class PlayerDismissListener implements DialogInterface.OnDismissListener {
    final PlayerView playerView;

    PlayerDismissListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    public void onDismiss(DialogInterface dialog) {
        if (playerView.mediaPlayer.isPaused()) {
            playerView.showPaused();
        }
    }
}
