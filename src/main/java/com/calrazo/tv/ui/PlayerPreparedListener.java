/*
 * When the media player finishes preparing, resets failCount and removes the pending timeout
 * runnable so it cannot fire after a successful prepare. It then hands off to showResumeOrPlay.
 */
package com.calrazo.tv.ui;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.PreparedCallback;
import com.calrazo.tv.utils.Logger;

class PlayerPreparedListener implements PreparedCallback {
    final PlayerActivity activity;

    PlayerPreparedListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(GMediaPlayer mp) {
        Logger.debug("PlayerActivity", "setOnPreparedListener>>>>onPrepared");
        this.activity.failCount = 0;
        if (this.activity.timeoutHandler != null) {
            this.activity.timeoutHandler.removeCallbacks(this.activity.timeoutRunnable);
        }
        this.activity.showResumeOrPlay();
    }
}
