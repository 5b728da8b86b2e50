package com.calrazo.tv.player;

/**
 * This listener is notified when the user interacts with playback controls.
 */
public interface PlayerActionListener {
    void onPausePlayback();
    void onProgressChanged(int progress);
    void onRatioSelected(int ratio);
    void onPositionChanged(int position);
    /**
     * offset is signed, relative to the current episode number, so it can be negative.
     */
    void onEpisodeOffsetChanged(int offset);
    void onRetry();
}
