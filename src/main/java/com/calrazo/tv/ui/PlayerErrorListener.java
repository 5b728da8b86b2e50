/*
 * On a player error, reports a play failure and moves to the next source. While the player screen
 * is finishing, it only cancels the pending timeout.
 */
package com.calrazo.tv.ui;

import com.evlarix.fqplayer.ErrorCallback;
import com.evlarix.fqplayer.GMediaPlayer;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.PlayErrorCodes;

class PlayerErrorListener
  implements ErrorCallback
{
  final PlayerActivity activity;

  PlayerErrorListener(PlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onError(GMediaPlayer mediaPlayer, int what, int extra)
  {
    Logger.debug("GMediaPlayer", "onError>..what=" + what + " extra=" + extra);
    // No retry starts on a closing screen, and removing the timeout runnable stops it from firing
    // after the screen is gone.
    if (this.activity.isFinishing()) {
      // The null check covers a screen that has no timeoutHandler.
      if (this.activity.timeoutHandler != null) {
        this.activity.timeoutHandler.removeCallbacks(this.activity.timeoutRunnable);
      }
    } else {
      this.activity.reportPlayFailed(PlayErrorCodes.PLAY_FAILED);
      this.activity.tryNextSource();
    }
    return true;
  }
}
