/*
 * Receives the player's seek-complete callback and only logs it under the activity's tag; no
 * playback state changes when a seek finishes.
 */
package com.calrazo.tv.module.poll;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.SeekCompleteCallback;
import com.calrazo.tv.utils.Logger;

class MediaSeekListener implements SeekCompleteCallback {
    final PollPlayActivity activity;

    MediaSeekListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(GMediaPlayer mp) {
        Logger.d("PollPlayActivity", "onSeekComplete");
    }
}
