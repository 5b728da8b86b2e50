/*
 * Handles a media player error in one of two ways: it reports the error to the owner's
 * errorListener, or, past the first segment, it retries by preparing the seek player or loading
 * the next data resource. The original what and extra values are never forwarded; any report uses
 * 0 and 0. Every path returns true, so MediaPlayer treats the error as handled.
 */
package com.evlarix.fqplayer;

import android.media.MediaPlayer;

import com.calrazo.tv.utils.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final GMediaPlayer owner;

    ErrorListener(GMediaPlayer owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.info("GMediaPlayer", "MyOnlyOnErrorListener-硬解碼失敗");
        // With no video list there is nothing to retry, so the error is reported directly.
        if (this.owner.videoInfo == null || this.owner.videoInfo.getVideos() == null || this.owner.videoInfo.getVideos().size() <= 0) {
            if (this.owner.errorListener != null) {
                this.owner.errorListener.onError(this.owner, 0, 0);
            }
        } else if (this.owner.mediaPlayer != null) {
            // A failure in the first segment is reported rather than retried.
            if (this.owner.currentIndex == 0) {
                if (this.owner.errorListener != null) {
                    this.owner.errorListener.onError(this.owner, 0, 0);
                }
                return true;
            }
            try {
                if (this.owner.mediaPlayer.isPlaying()) {
                    if (mp.equals(this.owner.seekPlayer)) {
                        this.owner.prepareSeekPlayer();
                    } else {
                        this.owner.setNextDataResource();
                    }
                } else {
                    // When the current player is not playing, seekPending is set first, so the
                    // prepare that follows is handled as a pending switch by the prepared
                    // listeners.
                    this.owner.seekPending = true;
                    if (mp.equals(this.owner.seekPlayer)) {
                        this.owner.prepareSeekPlayer();
                    } else {
                        this.owner.setNextDataResource();
                    }
                }
            } catch (Exception e) {
                // If the recovery step throws, the error is reported instead.
                e.printStackTrace();
                if (this.owner.errorListener != null) {
                    this.owner.errorListener.onError(this.owner, 0, 0);
                }
            }
        }
        return true;
    }
}
