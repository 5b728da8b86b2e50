/*
 * A click starts playback at the episode number held in the view's Integer tag, but only when
 * buildPlayInfo returns non-null info.
 */
package com.calrazo.tv.ui;

import android.view.View;

import com.calrazo.tv.model.PlayInfo;

class EpisodeTagClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  EpisodeTagClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    PlayInfo playInfo = this.activity.buildPlayInfo();
    if (playInfo != null) {
      playInfo.setCurrentNum(((Integer)v.getTag()).intValue());
      this.activity.startPlayer(playInfo);
    }
  }
}
