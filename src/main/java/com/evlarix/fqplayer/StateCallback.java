package com.evlarix.fqplayer;

/**
 * Callback raised with the player when its state changes.
 */
public interface StateCallback {
    void onStateChanged(GMediaPlayer gMediaPlayer);
}
