/*
 * Reacts to a known video size by hiding the loading indicator, stamping the playback start time
 * and applying the saved aspect ratio.
 */
package com.calrazo.tv.module.poll;

import android.media.MediaPlayer;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.VideoSizeCallback;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.utils.Logger;

class MediaVideoSizeListener implements VideoSizeCallback {
    final PollPlayActivity activity;

    MediaVideoSizeListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(GMediaPlayer mp, int width, int height) {
        Logger.d("PollPlayActivity", "onVideoSizeChanged-width=" + width + "height=" + height);
        Logger.v("onVideoSizeChanged = oninfo_what=" + activity.lastInfoWhat);
        // A zero width or height changes nothing.
        if (width > 0 && height > 0) {
            // The indicator stays up if the last info event was a buffering start, since that
            // stall is still open.
            if (activity.lastInfoWhat != MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                activity.showLoading(false);
            }
            activity.playStartMillis = System.currentTimeMillis();
            activity.setAspectRatio(ConfigPrefs.getProportion());
        }
    }
}
