/*
 * A click on a page tag starts playback at the number in that view's Integer tag; a null play info
 * means no playback.
 */
package com.calrazo.tv.ui;

import android.view.View;

import com.calrazo.tv.model.PlayInfo;

class PageTagClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  PageTagClickListener(DetailActivity activity)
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
