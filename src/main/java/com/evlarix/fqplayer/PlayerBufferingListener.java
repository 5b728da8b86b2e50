package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Forwards the buffering percent to the owner's completionListener field.
 */
class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final GMediaPlayer owner;

    PlayerBufferingListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.owner.completionListener != null) {
            this.owner.completionListener.onBuffering(this.owner, percent);
        }
    }
}
