/*
 * Treats a reported positive video size as playback having started. It reapplies the chosen aspect
 * ratio, sets keyBlocked, records the start time and removes the pending timeout runnable.
 */
package com.calrazo.tv.ui;

import android.media.MediaPlayer;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.VideoSizeCallback;
import com.calrazo.tv.utils.Logger;

class VideoSizeListener implements VideoSizeCallback {
    final PlayerActivity activity;

    VideoSizeListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(GMediaPlayer mp, int width, int height) {
        Logger.debug("GMediaPlayer", "onVideoSizeChanged-width=" + width + "height=" + height);
        Logger.debug("onVideoSizeChanged = oninfo_what=" + this.activity.lastInfoWhat);
        if (width > 0 && height > 0) {
            if (this.activity.mPlayInfo != null) {
                // The ratio is reapplied only once a positive width and height arrive, so it works
                // from a real frame size.
                this.activity.onRatioSelected(this.activity.mPlayInfo.getPlayVideoRadio());
            }
            // While buffering is in progress the loading state is kept
            if (this.activity.lastInfoWhat != MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                this.activity.setPlayerButtonsEnabled(false);
            }
            this.activity.keyBlocked = true;
            this.activity.playStartMs = System.currentTimeMillis();
            // Removing the callback here stops the pending timeout runnable from running once
            // frames have a size.
            if (this.activity.timeoutHandler != null) {
                this.activity.timeoutHandler.removeCallbacks(this.activity.timeoutRunnable);
            }
        }
    }
}
