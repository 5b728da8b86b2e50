/*
 * Handles three tasks for the playback activity: switching channel from typed digits, retrying
 * play, and reloading loader 5 every 30 seconds.
 */
package com.calrazo.tv.module.poll;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;

import com.calrazo.tv.module.poll.model.LBChannel;

class PlayHandler extends Handler {
    static final int MSG_CHANGE_CHANNEL = 6;
    static final int MSG_RETRY_PLAY = 7;
    static final int MSG_UPDATE_PROGRAM = 8;

    final PollPlayActivity activity;
    PlayHandler(PollPlayActivity pollPlayActivity) {
        activity = pollPlayActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_CHANGE_CHANNEL:
            // Looks up the digits typed so far. On a match the channel plays and the number panel
            // closes; otherwise the panel shows a "no such channel" message.
            LBChannel channel = activity.findChannelByShowId(activity.numberInput);
            if (channel != null) {
                activity.playChannel(channel);
                activity.numberPanel.hide();
            } else {
                activity.numberText.setText("无此频道");
            }
            // The input is cleared either way, so the next digit starts a new number.
            activity.numberInput = "";
            break;
        case MSG_RETRY_PLAY:
            activity.onPlayFinishedOrRetry();
            break;
        case MSG_UPDATE_PROGRAM:
            //每30秒更新一次
            if (!activity.isFinishing()) {
                Loader loader = activity.getSupportLoaderManager().getLoader(5);
                if (loader != null) {
                    loader.forceLoad();
                }
                // The message reschedules itself, so the refresh repeats until the activity is
                // finishing; once it is finishing nothing is resent and the chain stops.
                activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRAM, 30 * 1000);
            }
            break;
        default:
            break;
        }
    }
}
