/*
 * Receives buffering progress from a GMediaPlayer as a percent value.
 */
package com.evlarix.fqplayer;

public interface BufferingCallback {
    void onBuffering(GMediaPlayer gMediaPlayer, int percent);
}
