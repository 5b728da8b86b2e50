/*
 * Relays a finished seek from a media player to the owner's seekCompleteListener, passing the
 * owner rather than the raw player. With no listener set, only a log line is written.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

import com.calrazo.tv.utils.Logger;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final GMediaPlayer owner;

    SeekCompleteListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public void onSeekComplete(MediaPlayer mp) {
        Logger.info("GMediaPlayer", "onSeekComplete>>>> end");
        if (this.owner.seekCompleteListener != null) {
            this.owner.seekCompleteListener.onSeekComplete(this.owner);
        }
    }
}
