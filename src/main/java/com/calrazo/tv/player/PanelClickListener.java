/*
 * Click handler that, when PlayerView has a listener, hides the controls and schedules
 * PlayerView's rewind task 200 ms later.
 */
package com.calrazo.tv.player;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
	final PlayerView playerView;

	PanelClickListener(PlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onClick(View view) {
		if (playerView.listener != null) {
			playerView.hideControls();
			// Cancelling first keeps one pending rewind, so fast repeated clicks restart the
			// delay.
			playerView.tickHandler.removeCallbacks(playerView.rewindTask);
			playerView.tickHandler.postDelayed(playerView.rewindTask, 200L);
		}
	}
}
