/*
 * Swallows every player error by clearing the player's enabled flag and returning true, marking it
 * handled.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

class ErrorResetListener implements MediaPlayer.OnErrorListener {
	final GMediaPlayer player;

	ErrorResetListener(GMediaPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		player.enabled = false;
		return true;
	}
}
