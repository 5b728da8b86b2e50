package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Forwards video size changes to the owner's seekListener field; the width and height pass through
 * unchanged.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final GMediaPlayer owner;

    VideoSizeListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
        if (this.owner.seekListener != null) {
            this.owner.seekListener.onVideoSizeChanged(this.owner, arg1, arg2);
        }
    }
}
