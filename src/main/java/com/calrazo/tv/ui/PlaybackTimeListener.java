/*
 * A player action that copies the media player's duration into the player view when the time is
 * reported.
 */
package com.calrazo.tv.ui;

import com.evlarix.fqplayer.Action;
import com.calrazo.tv.utils.Logger;

class PlaybackTimeListener
  implements Action
{
  final PlayerActivity activity;

  PlaybackTimeListener(PlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Logger.debug("GMediaPlayer", "onGetTime");
    this.activity.mPlayerView.setDuration(this.activity.mediaPlayer.getDuration());
  }
}
