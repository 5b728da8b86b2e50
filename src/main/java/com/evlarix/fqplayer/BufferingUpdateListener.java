package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Forwards buffer percentages to completionListener, which is only called when it is set.
 */
class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final GMediaPlayer player;

	BufferingUpdateListener(GMediaPlayer p) {
		this.player = p;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {
		// 获取缓冲进度
		if (this.player.completionListener != null) {
			this.player.completionListener.onBuffering(player, paramInt);
		}
	}
}
