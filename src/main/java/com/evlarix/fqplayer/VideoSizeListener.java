package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Forwards video size changes to the owner's videoSizeListener field; the width and height pass through
 * unchanged.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final GMediaPlayer owner;

    VideoSizeListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (this.owner.videoSizeListener != null) {
            this.owner.videoSizeListener.onVideoSizeChanged(this.owner, width, height);
        }
    }
}
