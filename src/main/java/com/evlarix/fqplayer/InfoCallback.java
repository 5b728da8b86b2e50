/*
 * Receives the what and extra info codes from a GMediaPlayer and returns a boolean.
 */
package com.evlarix.fqplayer;

public interface InfoCallback {
    boolean onInfo(GMediaPlayer gMediaPlayer, int what, int extra);
}
