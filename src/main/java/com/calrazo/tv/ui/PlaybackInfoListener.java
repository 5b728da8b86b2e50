package com.calrazo.tv.ui;

import android.media.MediaPlayer;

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
    // Every info code is stored, not only errors.
    this.activity.lastInfoWhat = what;
    switch (what) {
    // Buffering start. The start time is recorded so that the end can measure the stall.
    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
      Logger.debug("GMediaPlayer", "start");
      this.activity.setPlayerButtonsEnabled(true);
      if (this.activity.mPlayInfo != null) {
        ++this.activity.stallCount;
        this.activity.stallStartMs = System.currentTimeMillis();
      }
      break;
    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
    // Buffering end and rendering start end a stall. The stall time since stallStartMs is added,
    // for example 1500 ms from a stall of 1.5 seconds.
    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
      Logger.debug("GMediaPlayer", "end");
      this.activity.setPlayerButtonsEnabled(false);
      if (this.activity.mPlayInfo != null) {
        this.activity.stallDurationMs += System.currentTimeMillis() - this.activity.stallStartMs;
      }
      break;
    case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
      Logger.debug("GMediaPlayer", "update");
    }
    return true;
  }
}
