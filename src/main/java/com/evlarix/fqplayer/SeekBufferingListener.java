package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Forwards the seek player's buffering percent, 0 to 100, to the owner's bufferingListener field.
 */
class SeekBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final GMediaPlayer owner;

    SeekBufferingListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The next player uses the same bufferingListener, so a report does not show which player
        // it came from.
        if (this.owner.bufferingListener != null) {
            this.owner.bufferingListener.onBuffering(this.owner, percent);
        }
    }
}
