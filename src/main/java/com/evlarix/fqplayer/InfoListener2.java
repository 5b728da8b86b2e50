package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Info handler without logging. It forwards only codes 701, 702 and 802 and reports every code as
 * handled.
 */
class InfoListener2 implements MediaPlayer.OnInfoListener {
    final GMediaPlayer owner;

    InfoListener2(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mp, int what, int arg2) {
        switch (what) {
            case 701:
                if (this.owner.stateListener != null) {
                    this.owner.stateListener.onInfo(this.owner, 701, arg2);
                    break;
                }
                break;
            case 702:
                if (this.owner.stateListener != null) {
                    this.owner.stateListener.onInfo(this.owner, 702, arg2);
                    break;
                }
                break;
            case 802:
                if (this.owner.stateListener != null) {
                    this.owner.stateListener.onInfo(this.owner, 802, arg2);
                    break;
                }
                break;
        }
        return true;
    }
}
