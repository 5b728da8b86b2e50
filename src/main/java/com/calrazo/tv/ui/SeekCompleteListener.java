/*
 * Clears the activity's mSeeking flag once the media player reports that a seek has finished,
 * logging the event first.
 */
package com.calrazo.tv.ui;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.SeekCompleteCallback;
import com.calrazo.tv.utils.Logger;

class SeekCompleteListener implements SeekCompleteCallback {
    final PlayerActivity activity;

    SeekCompleteListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(GMediaPlayer mp) {
        Logger.debug("GMediaPlayer", "onSeekComplete");
        this.activity.mSeeking = false;
    }
}
