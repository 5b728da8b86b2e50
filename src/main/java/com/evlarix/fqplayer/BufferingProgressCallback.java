package com.evlarix.fqplayer;

/**
 * Callback that receives the player and the buffering progress.
 */
public interface BufferingProgressCallback {
    void onBufferingUpdate(GMediaPlayer gMediaPlayer, int i);
}
