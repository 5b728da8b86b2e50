/*
 * Forwards the player's completion callback to the player screen's onPlayComplete after logging
 * it; the player object passed in is not used.
 */
package com.calrazo.tv.ui;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.CompletionCallback;
import com.calrazo.tv.utils.Logger;

class PlayerCompletionListener
  implements CompletionCallback
{
  final PlayerActivity activity;

  PlayerCompletionListener(PlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCompletion(GMediaPlayer mediaPlayer)
  {
    Logger.debug("GMediaPlayer", "onCompletion");
    this.activity.onPlayComplete();
  }
}
