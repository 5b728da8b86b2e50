/*
 * When a player prepared for seeking is ready, the owner's switchPlayer takes it over, and the
 * pending-seek flag is cleared afterwards.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

class SeekPreparedListener implements MediaPlayer.OnPreparedListener {
    final GMediaPlayer owner;

    SeekPreparedListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mp) {
        this.owner.switchPlayer(mp);
        this.owner.seekPending = false;
    }
}
