package com.calrazo.tv.ui;

import android.view.View;

import com.calrazo.tv.model.PlayInfo;

/**
 * Starts playback at the episode number stored in the clicked view's tag.
 */
class EpisodeMarkClickListener implements View.OnClickListener {
    final DetailActivity activity;

    EpisodeMarkClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlayInfo info = this.activity.buildPlayInfo();
        if (info != null) {
            // The tag must be an Integer. A null or missing tag throws here.
            info.setCurrentNum(((Integer) v.getTag()).intValue());
            this.activity.startPlayer(info);
        }
    }
}
