/*
 * Decides what happens when the platform player finishes a stream. A stored error goes to
 * errorListener; a multi-segment list pauses and loads the next segment through
 * setNextDataResource; otherwise the state becomes PlaybackCompleted and completionListener is
 * told. Any exception is logged, not thrown.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

import com.calrazo.tv.utils.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final GMediaPlayer player;

	CompletionListener(GMediaPlayer player) {
		this.player = player;
	}

	// 播放完时调用的方法
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.info("GMediaPlayer", "myOnCompletion ---+++++");
		try {
			// An error kept in errorOccurred is reported here with what and extra both 0, and no
			// completion follows.
			if (this.player.errorOccurred) {
				if (this.player.errorListener != null) {
					Logger.info("GMediaPlayer", "myOnCompletion ---OnError");
					this.player.errorListener.onError(player, 0, 0);
				}
			} else {
				if (this.player.currentIndex == 0) {
					// With no segment list the platform player is released, so the state ends at
					// End rather than staying PlaybackCompleted.
					if (this.player.videoInfo == null) {
						player.state = GMediaPlayer.States.PlaybackCompleted;
						this.player.mediaPlayer.release();
						player.state = GMediaPlayer.States.End;
						Logger.info("mStates", "MyOnCompletionListener-----" + player.state);
						if (this.player.completionListener != null) {
							player.completionListener.onCompletion(player);
						}
					} else {
						// At index 0 with two or more segments, playback moves on with a pending
						// seek to offset 0 instead of completing.
						if (this.player.videoInfo.getVideos().size() > 1) {
							Logger.logMessage("MyOnCompletionListener >> " + this.player.currentIndex + "  mpTemp = " + (this.player.nextPlayer == null));
							this.player.mediaPlayer.pause();
							player.seekPending = true;
							player.seekOffset = 0;
							player.setNextDataResource();
						} else {
							player.state = GMediaPlayer.States.PlaybackCompleted;
							Logger.info("mStates", "MyOnCompletionListener-----" + player.state);
							if (this.player.completionListener != null) {
								player.completionListener.onCompletion(player);
							}
						}
					}
				} else {
					// On the last segment, e.g. index 2 of 3, playback completes and currentIndex
					// is left as it is.
					if (this.player.currentIndex == this.player.videoInfo.getVideos().size() - 1) {
						if (this.player.currentIndex < this.player.videoInfo.getVideos().size() - 1) {
							GMediaPlayer localGMediaPlayer = this.player;
							localGMediaPlayer.currentIndex = (1 + localGMediaPlayer.currentIndex);
						}
						player.state = GMediaPlayer.States.PlaybackCompleted;
						Logger.info("mStates", "MyOnCompletionListener-----" + player.state);
						if (this.player.completionListener != null) {
							player.completionListener.onCompletion(player);
						}
					} else {
						Logger.info("GMediaPlayer", "MyOnCompletionListener-----" + this.player.currentIndex);
						// A middle segment, e.g. index 1 of 3, pauses and loads the next one.
						this.player.mediaPlayer.pause();
						if (this.player.currentIndex < this.player.videoInfo.getVideos().size() - 1) {
							player.seekPending = true;
							player.seekOffset = 0;
							player.setNextDataResource();
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logError("GMediaPlayer", e.getMessage(), e);
		}
	}
}
