package com.calrazo.tv.ui;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.InfoCallback;
import com.calrazo.tv.utils.Logger;

/**
 * Tracks buffering start and end to toggle the loading state and time stalls.
 */
class PlaybackInfoListener
  implements InfoCallback
{
  final PlayerActivity activity;

  PlaybackInfoListener(PlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onInfo(GMediaPlayer mediaPlayer, int what, int extra)
  {
    Logger.debug("GMediaPlayer", "onInfo--what=" + what);
    // Every info code is stored in errorCount, not only errors.
    this.activity.errorCount = what;
    switch (what) {
    // Code 701 starts buffering. The start time is recorded so that the end can measure the stall.
    case 701:
      Logger.debug("GMediaPlayer", "start");
      this.activity.setPlayerButtonsEnabled(true);
      if (this.activity.mPlayInfo != null) {
        ++this.activity.playStartedMs;
        this.activity.pauseTimeMs = System.currentTimeMillis();
      }
      break;
    case 702:
    // Codes 702 and 3 end buffering. The stall time since pauseTimeMs is added, for example 1500
    // ms from a stall of 1.5 seconds.
    case 3:
      Logger.debug("GMediaPlayer", "end");
      this.activity.setPlayerButtonsEnabled(false);
      if (this.activity.mPlayInfo != null) {
        this.activity.minDurationMs += System.currentTimeMillis() - this.activity.pauseTimeMs;
      }
      break;
    case 802:
      Logger.debug("GMediaPlayer", "update");
    }
    return true;
  }
}
