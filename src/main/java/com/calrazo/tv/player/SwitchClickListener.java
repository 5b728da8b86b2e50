/*
 * Click handler that shows PlayerView's paused state whenever the media player is not playing at
 * the time of the click.
 */
package com.calrazo.tv.player;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    final PlayerView playerView;

    SwitchClickListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
	public void onClick(View view) {
        if (!playerView.mediaPlayer.isPlaying()) {
            playerView.showPaused();
        }
    }
}
