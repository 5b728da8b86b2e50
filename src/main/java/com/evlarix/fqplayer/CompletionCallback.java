package com.evlarix.fqplayer;

/**
 * Callback raised once playback has completed.
 */
public interface CompletionCallback {
    /**
     * Receives the wrapper, not the underlying MediaPlayer.
     */
    void onCompletion(GMediaPlayer gMediaPlayer);
}
