/*
 * Notified with the GMediaPlayer when a seek completes.
 */
package com.evlarix.fqplayer;

public interface SeekCompleteCallback {
    void onSeekComplete(GMediaPlayer gMediaPlayer);
}
