/*
 * Forwards the player's end-of-playback callback to the activity's onPlayComplete, after logging
 * it under the activity's tag.
 */
package com.calrazo.tv.module.poll;

import com.evlarix.fqplayer.CompletionCallback;
import com.evlarix.fqplayer.GMediaPlayer;
import com.calrazo.tv.utils.Logger;

class MediaCompletionListener implements CompletionCallback {
    final PollPlayActivity activity;

    MediaCompletionListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(GMediaPlayer mp) {
        Logger.d("PollPlayActivity", "onCompletion");
        activity.onPlayComplete();
    }
}
