package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Forwards the buffering percent, 0 to 100, to the owner's completionListener field.
 */
class BufferingUpdateListener2 implements MediaPlayer.OnBufferingUpdateListener {
    final GMediaPlayer owner;

    BufferingUpdateListener2(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.owner.completionListener != null) {
            this.owner.completionListener.onBuffering(this.owner, percent);
        }
    }
}
