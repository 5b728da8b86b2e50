/*
 * Receives a GMediaPlayer's new video width and height when they change.
 */
package com.evlarix.fqplayer;

public interface VideoSizeCallback {
    void onVideoSizeChanged(GMediaPlayer gMediaPlayer, int width, int height);
}
