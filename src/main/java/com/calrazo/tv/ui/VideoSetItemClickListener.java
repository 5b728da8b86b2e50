package com.calrazo.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calrazo.tv.model.VideoSet;

/**
 * Loads a different video set. Picking the current one only closes the dialog.
 */
class VideoSetItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DetailActivity activity;

  VideoSetItemClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.pickerDialog.dismiss();
    if (this.activity.setPosition == position)
      return;
    this.activity.cat = 
      ((VideoSet)this.activity.videoSets.get(position)).getCat();
    this.activity.videoId = 
      ((VideoSet)this.activity.videoSets.get(position)).getId();
    // Resets the play and episode counters so that state from the old set does not carry over.
    this.activity.playNum = 0;
    this.activity.episodeCount = 0;
    this.activity.currentEpisode = 0;
    DetailActivity.setLoading(this.activity, true);
    // Value 8 is View.GONE. It hides the old info while loadAll runs.
    this.activity.infoLayout.setVisibility(8);
    this.activity.loadAll();
  }
}
