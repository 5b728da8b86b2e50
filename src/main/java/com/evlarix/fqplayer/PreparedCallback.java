/*
 * Notified with the GMediaPlayer once it reaches the prepared state.
 */
package com.evlarix.fqplayer;

public interface PreparedCallback {
    void onPrepared(GMediaPlayer gMediaPlayer);
}
