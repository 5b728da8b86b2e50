package com.evlarix.fqplayer;

import android.media.MediaPlayer;

import com.calrazo.tv.utils.Logger;

/**
 * Info handler for the seek player. Only codes 701, 702 and 802 are passed to stateListener, and
 * every code is reported as handled.
 */
class SeekInfoListener implements MediaPlayer.OnInfoListener {
    final GMediaPlayer owner;

    SeekInfoListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mp, int what, int arg2) {
        // Any other code falls through the switch without being forwarded.
        switch (what) {
            case 701:
                Logger.log("MySeekOnInfoListener>>start==" + what);
                if (this.owner.stateListener != null) {
                    this.owner.stateListener.onInfo(this.owner, 701, arg2);
                    break;
                }
                break;
            case 702:
                Logger.log("MySeekOnInfoListener>>end==" + what);
                if (this.owner.stateListener != null) {
                    this.owner.stateListener.onInfo(this.owner, 702, arg2);
                    break;
                }
                break;
            case 802:
                Logger.log("MySeekOnInfoListener>>update==" + what);
                if (this.owner.stateListener != null) {
                    this.owner.stateListener.onInfo(this.owner, 802, arg2);
                    break;
                }
                break;
        }
        return true;
    }
}
