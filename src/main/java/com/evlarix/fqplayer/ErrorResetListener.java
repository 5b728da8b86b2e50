package com.evlarix.fqplayer;

import android.media.MediaPlayer;

class ErrorResetListener implements MediaPlayer.OnErrorListener {
	final GMediaPlayer player;

	ErrorResetListener(GMediaPlayer p) {
		this.player = p;
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
		// Marks the player disabled and returns true, so the error counts as handled and does not
		// reach completion.
		player.enabled = false;
		return true;
	}
}
