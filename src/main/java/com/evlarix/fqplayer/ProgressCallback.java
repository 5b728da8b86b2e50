package com.evlarix.fqplayer;

/**
 * Callback that receives the player and its playback position.
 */
public interface ProgressCallback {
    /**
     * Called with the wrapper and a position; no duration is passed.
     */
    void onProgress(GMediaPlayer gMediaPlayer, int position);
}
