/*
 * Reacts to a media player finishing preparation, but only while the owner's useAospListeners flag
 * is set. When a seek is pending, the newly prepared next player takes over from the current one
 * and the segment index advances. Otherwise, during the first segment, the current player is bound
 * to the stored display, its duration is read once, and the owner is marked Prepared and reported
 * to preparedListener. All state is read from and written to the shared GMediaPlayer owner.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

import com.calrazo.tv.utils.Logger;

class AospPreparedListener implements MediaPlayer.OnPreparedListener {
    final GMediaPlayer owner;

    AospPreparedListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mp) {
        Logger.info("GMediaPlayer", "MyOnlyOnPreparedListener---->硬解准备好");
        Logger.info("GMediaPlayer", "MyOnlyOnPreparedListener---->isSeekTo=" + this.owner.seekPending);
        if (this.owner.useAospListeners) {
            this.owner.prepared = true;
            if (this.owner.seekPending) {
                // The index moves on by one to match the player that is about to be swapped in.
                this.owner.currentIndex = this.owner.currentIndex + 1;
                // the prepared next player replaces the current one
                this.owner.mediaPlayer.stop();
                // The old player is stopped and released before its reference is overwritten;
                // after the assignment it could no longer be freed.
                this.owner.mediaPlayer.release();
                this.owner.mediaPlayer = this.owner.nextPlayer;
                this.owner.mediaPlayer.start();
                if (this.owner.surfaceHolder != null) {
                    // The stored holder is passed to setDisplay again after the swap; with no
                    // holder stored, this step is skipped.
                    this.owner.setDisplay(this.owner.surfaceHolder);
                }
                // A zero offset skips the seek, so the new player keeps its start position.
                if (this.owner.seekOffset != 0) {
                    this.owner.mediaPlayer.seekTo(this.owner.seekOffset);
                }
                this.owner.seekPending = false;
            } else if (this.owner.currentIndex == 0) {
                if (mp.equals(this.owner.mediaPlayer)) {
                    Logger.log("MyOnlyOnPreparedListener--->>mp.equals(mAOSPMediaPlayer)");
                    if (this.owner.surfaceHolder != null) {
                        this.owner.setDisplay(this.owner.surfaceHolder);
                    }
                    // The flag is cleared before the call, so updateVideoDuration runs on only the
                    // first prepare that reaches here.
                    if (this.owner.needsPrepareCallback) {
                        this.owner.needsPrepareCallback = false;
                        this.owner.updateVideoDuration();
                    }
                    this.owner.state = GMediaPlayer.States.Prepared;
                    if (this.owner.preparedListener != null) {
                        this.owner.preparedListener.onPrepared(this.owner);
                    }
                } else if (mp.equals(this.owner.nextPlayer)) {
                    Logger.info("GMediaPlayer", "MyOnPreparedListener---->mPosition=" + this.owner.currentIndex);
                    Logger.info("GMediaPlayer", "MyOnPreparedListener---->mPosition=" + this.owner.currentIndex);
                }
            } else {
                this.owner.videoInfo.getVideos().size();
            }
        }
    }
}
