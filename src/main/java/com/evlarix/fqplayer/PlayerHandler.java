/*
 * Runs GMediaPlayer's timed work on this handler's thread, keyed by message code. Code 3 reports
 * progress and applies a delayed seek, 1 reports the duration, 2 finishes preparation, and 4
 * forces a duration calculation. While videoInfo's duration is 0, code 1 schedules code 4 one
 * second later instead of running timeListener. Code 4 computes segment durations and then runs
 * timeListener.
 */
package com.evlarix.fqplayer;

import android.os.Handler;
import android.os.Message;

import com.calrazo.tv.utils.Logger;

@SuppressWarnings("deprecation")
class PlayerHandler extends Handler {
	final GMediaPlayer player;

	PlayerHandler(GMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 3:// 进度消息
			// The listener fires only when the position changes.
			int old = player.lastReportedPosition;
			try {
				int pos = player.getCurrentPosition();
				if (pos != player.lastReportedPosition) {
					if (player.progressListener != null) {
						player.progressListener.onProgress(player, pos);
						// lastReportedPosition moves only when a listener received the position,
						// so without one every tick compares against the old value.
						player.lastReportedPosition = pos;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A seek requested more than 1 s ago is applied to lastSeekPosition, then both fields are
			// reset to 0, so it runs once.
			if (player.lastSeekActionMillis != 0 && System.currentTimeMillis() - player.lastSeekActionMillis > 1000) {
				Logger.info("GMediaPlayer", "处理seek");
				try {
					player.seekTo(player.lastSeekPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.debug("GMediaPlayer", "DelaySeekTo  mLastSeekActionTime = " + player.lastSeekActionMillis + "mLastSeekPostion=" + player.lastSeekPosition);
				player.lastSeekPosition = 0;
				player.lastSeekActionMillis = 0;
			}
			break;
		case 1:// 获取时长
			// Removing pending code-4 messages before sending one leaves at most one queued.
			if (player.timeListener != null) {
				Logger.info("GMediaPlayer", "handleMessage()----->获取视频信息成功！");
				if (player.videoInfo != null) {
					Logger.info("GMediaPlayer", "视频时长总长度----->" + player.videoInfo.getDuration());
					if (player.videoInfo.getDuration() == 0) {
						player.eventHandler.removeMessages(4);
						player.eventHandler.sendEmptyMessageDelayed(4, 1 * 1000);
						return;
					} else {
						player.eventHandler.removeMessages(4);
					}
				} else {
					Logger.info("GMediaPlayer", "视频时长总长度----->" + player.fallbackDuration);
				}
				player.timeListener.run();
			}
			break;
		case 2:// 准备就绪后的一些工作
			// From here on, errors only clear enabled, replacing whatever error listener was in
			// use during preparation.
			player.mediaPlayer.setOnErrorListener(player.errorResetListener);
			// An enabled player is held paused, otherwise playbackFlag is cleared; either way the
			// state becomes Paused below.
			if (player.enabled) {
				if (player.mediaPlayer.isPlaying()) {
					player.mediaPlayer.pause();
				}
			} else {
				player.playbackFlag = false;
			}
			if (player.surfaceHolder != null) {
				player.setDisplay(player.surfaceHolder);
			}

			// The duration update runs once for each time needsPrepareCallback is set.
			if (player.needsPrepareCallback) {
				player.needsPrepareCallback = false;
				player.updateVideoDuration();
			}
			player.state = GMediaPlayer.States.Paused;
			Logger.info("mStates", "mhandler_check----->" + player.state);
			if (player.preparedListener != null) {
				player.preparedListener.onPrepared(player);
			}
			break;
		case 4:// 强制计算时长
			player.calculateSegmentDurations();
			player.timeListener.run();
			break;
		}
		super.handleMessage(msg);
	}
}
