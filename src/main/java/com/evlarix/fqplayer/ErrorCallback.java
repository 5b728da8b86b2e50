/*
 * Receives the what and extra error codes from a GMediaPlayer and returns a boolean.
 */
package com.evlarix.fqplayer;

public interface ErrorCallback {
    boolean onError(GMediaPlayer gMediaPlayer, int what, int extra);
}
