/*
 * Relays three MediaPlayer info codes from the next segment's player to its owner's infoListener,
 * with the owner given as the source.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Info handler of the next segment player, without logging. It forwards only buffering start, buffering
 * end and metadata updates and reports every code as handled.
 */
class NextInfoListener implements MediaPlayer.OnInfoListener {
    /**
     * The player whose infoListener field is read on each event, so a listener set later is still
     * used.
     */
    final GMediaPlayer owner;

    NextInfoListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Other codes, such as video rendering start, match no case and cause no call.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // A null infoListener drops the event, but the method still returns true below.
                if (this.owner.infoListener != null) {
                    this.owner.infoListener.onInfo(this.owner, MediaPlayer.MEDIA_INFO_BUFFERING_START, extra);
                    break;
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (this.owner.infoListener != null) {
                    this.owner.infoListener.onInfo(this.owner, MediaPlayer.MEDIA_INFO_BUFFERING_END, extra);
                    break;
                }
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                if (this.owner.infoListener != null) {
                    this.owner.infoListener.onInfo(this.owner, MediaPlayer.MEDIA_INFO_METADATA_UPDATE, extra);
                    break;
                }
                break;
        }
        // Returning true tells MediaPlayer the info was handled, even for codes that were not
        // forwarded and when no listener is set.
        return true;
    }
}
