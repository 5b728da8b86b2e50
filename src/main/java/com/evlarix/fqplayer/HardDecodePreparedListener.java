/*
 * Chains consecutive segment players for gapless playback. Once a player is prepared, the next one
 * is linked through setNextMediaPlayer so that it starts when the current one completes.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

import com.calrazo.tv.utils.Logger;

class HardDecodePreparedListener implements MediaPlayer.OnPreparedListener {
    final GMediaPlayer owner;

    HardDecodePreparedListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mp) {
        Logger.info("GMediaPlayer", "MyOnPreparedListener---->硬解准备好");
        if (this.owner.seekPending) {
            this.owner.currentIndex = this.owner.currentIndex + 1;
            this.owner.mediaPlayer.setNextMediaPlayer(this.owner.nextPlayer);
            // The seek target is the duration stored for the item at lastPosition, multiplied by
            // 1000.
            this.owner.mediaPlayer.seekTo(this.owner.videoInfo.getVideos().get(this.owner.lastPosition).getDuration() * 1000);
        } else if (this.owner.currentIndex == 0) {
            if (this.owner.prepareCount < 2 && mp.equals(this.owner.mediaPlayer)) {
                Logger.info("guess", "这个地方执行了两次");
                this.owner.handlePreparedEvent(this.owner.codeOne);
            }
            if (mp.equals(this.owner.mediaPlayer)) {
                // Once the first player is ready, loading of the following segment begins; its own
                // prepare then reaches the branch below and is chained.
                this.owner.setNextDataResource();
            } else if (mp.equals(this.owner.nextPlayer)) {
                this.owner.mediaPlayer.setNextMediaPlayer(this.owner.nextPlayer);
            }
        } else if (this.owner.currentIndex < this.owner.videoInfo.getVideos().size() - 1) {
            this.owner.mediaPlayer.setNextMediaPlayer(this.owner.nextPlayer);
        }
    }
}
