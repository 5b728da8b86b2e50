package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Forwards the next segment player's buffering percent to the owner's bufferingListener field.
 */
class NextBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final GMediaPlayer owner;

    NextBufferingListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The field is read on each update, so a listener set or cleared later applies from the
        // next report. The report names the owner as its source.
        if (this.owner.bufferingListener != null) {
            this.owner.bufferingListener.onBuffering(this.owner, percent);
        }
    }
}
