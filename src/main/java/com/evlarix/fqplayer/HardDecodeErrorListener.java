package com.evlarix.fqplayer;

import android.media.MediaPlayer;

import com.calrazo.tv.utils.Logger;

/**
 * When the main player fails to decode, it retries with codeTwo while prepareCount is below 2,
 * and after that reports the error. Errors from any other player set errorOccurred, which is
 * reported on completion.
 */
class HardDecodeErrorListener implements MediaPlayer.OnErrorListener {
	final GMediaPlayer player;

	HardDecodeErrorListener(GMediaPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.info("GMediaPlayer", "MyOnErrorListener---->硬解码失败");
		if (mp == this.player.mediaPlayer) {
			if (this.player.prepareCount < 2) {
				this.player.resetAndPrepare(this.player.codeTwo);
			} else {
				// The retry is used up: the error is reported through the completion callback.
				this.player.errorOccurred = true;
				return false;
			}
		} else {
			this.player.errorOccurred = true;
		}
		// Returning true marks the error handled, so no completion callback follows from this
		// error; only a main player past its retry returns false above.
		return true;
	}
}
