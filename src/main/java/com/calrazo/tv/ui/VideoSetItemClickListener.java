/*
 * Switches the detail screen to a video set chosen from a dialog. It takes the set's cat and id,
 * sets playNum, episodeNum and currentNum to 0, and reloads the details behind a loading view.
 */
package com.calrazo.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calrazo.tv.model.VideoSet;

/**
 * Loads a different video set and remembers its position. Picking the current one only closes the
 * dialog.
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
    this.activity.dialog.dismiss();
    // The position is compared with setPo, which stores the last set chosen here.
    if (this.activity.setPo == position)
      return;
    this.activity.setPo = position;
    this.activity.cat = 
      ((VideoSet)this.activity.setList.get(position)).getCat();
    this.activity.id = 
      ((VideoSet)this.activity.setList.get(position)).getId();
    this.activity.playNum = 0;
    this.activity.episodeNum = 0;
    this.activity.currentNum = 0;
    this.activity.showLoading(true);
    // The old details stay hidden while loadData fetches the new set.
    this.activity.detailLayout.setVisibility(View.GONE);
    this.activity.loadData();
  }
}
