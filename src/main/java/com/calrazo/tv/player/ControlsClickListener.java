/*
 * Click handler that, when PlayerView has a listener, hides the controls and schedules
 * PlayerView's forward task on its tick handler 200 ms later.
 */
package com.calrazo.tv.player;

import android.view.View;

class ControlsClickListener implements View.OnClickListener {
    final PlayerView playerView;

    ControlsClickListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
	public void onClick(View view) {
        if (playerView.listener != null) {
            playerView.hideControls();
            // Removing the pending task first means repeated clicks restart the 200 ms delay
            // instead of queuing several forward runs.
            playerView.tickHandler.removeCallbacks(playerView.forwardTask);
            playerView.tickHandler.postDelayed(playerView.forwardTask, 200L);
        }
    }
}
