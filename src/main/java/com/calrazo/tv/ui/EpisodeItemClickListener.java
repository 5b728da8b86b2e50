/*
 * Plays the clicked episode from the detail screen's episode adapter, sending the item's own
 * episode number rather than its list position. A click on a disabled episode does nothing.
 */
package com.calrazo.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calrazo.tv.model.EpisodeVideo;
import com.calrazo.tv.model.PlayInfo;

class EpisodeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DetailActivity activity;

  EpisodeItemClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (((EpisodeVideo)this.activity.episodeAdapter.getEpisodes().get(position))
      .isEnable())
    {
      int num = 
        ((EpisodeVideo)this.activity.episodeAdapter.getEpisodes().get(position))
        .getEpisode();
      // When info is null, no number is set, and startPlayer still receives the null info.
      PlayInfo info = this.activity.buildPlayInfo();
      if (info != null) {
        info.setCurrentNum(num);
      }
      this.activity.startPlayer(info);
    }
  }
}
