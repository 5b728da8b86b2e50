/*
 * Starts playback once the player is prepared. For orders that need it, it then seeks to the
 * position computed from the server time, the stream duration and the order's start and end times.
 * Preparation also resets the retry count and removes any queued retry message, so a retry
 * scheduled earlier does not fire.
 */
package com.calrazo.tv.module.poll;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.PreparedCallback;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.TimeUtils;

class MediaPreparedListener implements PreparedCallback {
    final PollPlayActivity activity;

    MediaPreparedListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(GMediaPlayer mp) {
        Logger.d("PollPlayActivity", "onPrepared");
        // A successful prepare resets the retry count and cancels the pending retry.
        activity.retryCount = 0;
        if (activity.handler != null) {
            activity.handler.removeMessages(PlayHandler.MSG_RETRY_PLAY);
        }
        mp.start();
        if (activity.currentOrder.isNeedSeek()) {
            int seekTime = TimeUtils.computeSeekTime(activity.pollManager.currentServerTime(),
                    activity.player.getDuration(),
                    activity.currentOrder.getStartTime(), activity.currentOrder.getEndTime());
            Logger.i("seekTime=" + seekTime + "---title=" + activity.currentOrder.getTitle());
            // A zero or negative result skips the seek, so playback runs from the start.
            if (seekTime > 0) {
                // The computed time is in seconds and seekTo takes milliseconds, so 90 becomes
                // 90000.
                int seekMill = seekTime * 1000;
                try {
                    mp.seekTo(seekMill);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
