package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Forwards buffer percentages to bufferingListener, which is only called when it is set.
 */
class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final GMediaPlayer player;

	BufferingUpdateListener(GMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// 获取缓冲进度
		if (this.player.bufferingListener != null) {
			this.player.bufferingListener.onBuffering(player, percent);
		}
	}
}
