/*
 * Handles player errors by reporting a player-error status and moving playback to the next site,
 * unless the activity is finishing, in which case it only cancels any pending retry message.
 */
package com.calrazo.tv.module.poll;

import com.evlarix.fqplayer.ErrorCallback;
import com.evlarix.fqplayer.GMediaPlayer;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.PlayErrorCodes;

class MediaErrorListener implements ErrorCallback {
    final PollPlayActivity activity;

    MediaErrorListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(GMediaPlayer mp, int what, int extra) {
        Logger.d("PollPlayActivity", "onError>..what=" + what + " extra=" + extra);
        if (activity.isFinishing()) {
            // The handler may be null at this point, so the guard keeps teardown from failing.
            if (activity.handler != null) {
                activity.handler.removeMessages(PlayHandler.MSG_RETRY_PLAY);
            }
        } else {
            activity.reportPlayStatus(PlayErrorCodes.PLAYER_ERROR);
            activity.switchToNextSite();
        }
        return true;
    }
}
