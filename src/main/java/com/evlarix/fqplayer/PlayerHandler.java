package com.evlarix.fqplayer;

import android.os.Handler;
import android.os.Message;

import com.calrazo.tv.utils.Logger;

@SuppressWarnings("deprecation")
class PlayerHandler extends Handler {
	final GMediaPlayer player;

	PlayerHandler(GMediaPlayer p) {
		this.player = p;
	}

	@Override
	public void handleMessage(Message paramMessage) {

		switch (paramMessage.what) {
		case 3:// 进度消息
			// prepareStep doubles as the last reported position, so the listener fires only when
			// the position changes.
			int old = player.prepareStep;
			try {
				int pos = player.getCurrentPosition();
				if (pos != player.prepareStep) {
					if (player.progressListener != null) {
						player.progressListener.onBufferingUpdate(player, pos);
						player.prepareStep = pos;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A seek requested more than 1 s ago is applied to bufferCount, then both fields are
			// reset to 0, so it runs once.
			if (player.startTimeMillis != 0 && System.currentTimeMillis() - player.startTimeMillis > 1000) {
				Logger.info("GMediaPlayer", "处理seek");
				try {
					player.seekTo(player.bufferCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.debug("GMediaPlayer", "DelaySeekTo  mLastSeekActionTime = " + player.startTimeMillis + "mLastSeekPostion=" + player.bufferCount);
				player.bufferCount = 0;
				player.startTimeMillis = 0;
			}
			break;
		case 1:// 获取时长
			if (player.timeListener != null) {
				Logger.info("GMediaPlayer", "handleMessage()----->获取视频信息成功！");
				if (player.videoItem != null) {
					Logger.info("GMediaPlayer", "视频时长总长度----->" + player.videoItem.getDuration());
					// A duration of zero means it is not yet known. Message 4 forces a computation
					// after 1 s, and a later non-zero result cancels that.
					if (player.videoItem.getDuration() == 0) {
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
			// Once prepared, errors go to the handler that disables the player instead of retrying
			// hard decoding.
			player.mediaPlayer.setOnErrorListener(player.unusedListener);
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

			if (player.needsPrepareCallback) {
				player.needsPrepareCallback = false;
				player.updateVideoDuration();
			}
			player.state = GMediaPlayer.States.Paused;
			Logger.info("mStates", "mhandler_check----->" + player.state);
			if (player.preparedListener != null) {
				player.preparedListener.onStateChanged(player);
			}
			break;
		case 4:// 强制计算时长
			player.calculateTimeWithQuire();
			// timeListener is not null-checked here, unlike case 1.
			player.timeListener.run();
			break;
		}
		super.handleMessage(paramMessage);
	}
}
