/*
 * Tracks buffering from player info events. It stores the last event code on the activity, where
 * the video-size listener reads it, and toggles the loading indicator when buffering starts or
 * ends. While an order is playing, it counts stalls and adds each stall's length to a running
 * total. The start time is kept in lastBufferMillis, and zero there means no stall is open.
 */
package com.calrazo.tv.module.poll;

import android.media.MediaPlayer;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.InfoCallback;
import com.calrazo.tv.utils.Logger;

class MediaInfoListener implements InfoCallback {
    final PollPlayActivity activity;

    MediaInfoListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(GMediaPlayer mp, int what, int extra) {
        Logger.d("PollPlayActivity", "onInfo--what=" + what);
        activity.lastInfoWhat = what;
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
            Logger.d("PollPlayActivity", "start");
            activity.showLoading(true);
            if (activity.currentOrder != null) {
                activity.stallCount++;
                activity.lastBufferMillis = System.currentTimeMillis();
            }
        } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what || MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
            Logger.d("PollPlayActivity", "end");
            activity.showLoading(false);
            if (activity.currentOrder != null && activity.lastBufferMillis > 0) {
                // Adds this stall to the total once; for example a start at 1000 and an end at
                // 3500 adds 2500 ms.
                activity.bufferDuration += System.currentTimeMillis() - activity.lastBufferMillis;
                // Clearing the start time keeps a later end or rendering-start event from counting
                // the same stall twice.
                activity.lastBufferMillis = 0;
            }
        } else if (MediaPlayer.MEDIA_INFO_METADATA_UPDATE == what) {
            Logger.d("PollPlayActivity", "update");
        }
        return false;
    }
}
