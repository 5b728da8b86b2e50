/*
 * Relays selected info events from a media player to the owner's infoListener. The owner takes the
 * place of the raw player, so callers always receive the GMediaPlayer wrapper.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

import com.calrazo.tv.utils.Logger;

/**
 * Info handler for the seek player. Only buffering start, buffering end and metadata updates are passed to infoListener, and
 * every code is reported as handled.
 */
class SeekInfoListener implements MediaPlayer.OnInfoListener {
    /**
     * The infoListener field is read on every call, so a listener set after construction still
     * takes effect.
     */
    final GMediaPlayer owner;

    SeekInfoListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The forwarded code is the same constant as what, and extra passes through unchanged. Any
        // other code, such as a rendering start, is dropped without a log line.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.log("MySeekOnInfoListener>>start==" + what);
                // With no infoListener set, the event is only logged.
                if (this.owner.infoListener != null) {
                    this.owner.infoListener.onInfo(this.owner, MediaPlayer.MEDIA_INFO_BUFFERING_START, extra);
                    break;
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.log("MySeekOnInfoListener>>end==" + what);
                if (this.owner.infoListener != null) {
                    this.owner.infoListener.onInfo(this.owner, MediaPlayer.MEDIA_INFO_BUFFERING_END, extra);
                    break;
                }
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.log("MySeekOnInfoListener>>update==" + what);
                if (this.owner.infoListener != null) {
                    this.owner.infoListener.onInfo(this.owner, MediaPlayer.MEDIA_INFO_METADATA_UPDATE, extra);
                    break;
                }
                break;
        }
        return true;
    }
}
