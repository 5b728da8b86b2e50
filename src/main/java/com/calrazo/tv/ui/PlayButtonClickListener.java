/*
 * Starts playback from the detail screen after a network check. For variety lists it first picks
 * the item to play. It then builds play info and chooses the starting episode from the category,
 * the finish state and any explicit playNum.
 */
package com.calrazo.tv.ui;

import android.text.TextUtils;
import android.view.View;

import com.calrazo.tv.model.PlayInfo;
import com.calrazo.tv.model.VarietyListItem;
import com.calrazo.tv.utils.NetworkUtils;

import java.util.List;

class PlayButtonClickListener implements View.OnClickListener {
    final DetailActivity activity;

    PlayButtonClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.checkNetwork(this.activity, null)) {
            if (this.activity.varietyAdapter != null && this.activity.varietyAdapter.getItems() != null && this.activity.varietyAdapter.getItems().size() > 0) {
                List<VarietyListItem> varietyList = this.activity.varietyAdapter.getItems();
                // Defaults to the first item. A name equal to vacationDate replaces it, and the
                // loop stops at the first such match.
                this.activity.varietyListItem = (VarietyListItem) varietyList.get(0);
                // prefer the item whose name matches the requested date
                if (!TextUtils.isEmpty(this.activity.vacationDate)) {
                    for (VarietyListItem item : varietyList) {
                        if (this.activity.vacationDate.equals(item.getName())) {
                            this.activity.varietyListItem = item;
                            break;
                        }
                    }
                }
            }
            PlayInfo playInfo = this.activity.buildPlayInfo();
            if (playInfo != null) {
                // Category "2" always starts at episode 1.
                if ("2".equals(playInfo.getCate())) {
                    playInfo.setCurrentNum(1);
                } else if ("4".equals(playInfo.getCate())) {
                    // For category "4", a finished show starts at episode 1; otherwise it starts
                    // at episodeNum.
                    if ("1".equals(playInfo.getFinish())) {
                        playInfo.setCurrentNum(1);
                    } else {
                        playInfo.setCurrentNum(this.activity.episodeNum);
                    }
                }
            }
            // A non-zero playNum overrides every category choice above; zero means no episode was
            // given.
            if (this.activity.playNum != 0) {
                playInfo.setCurrentNum(this.activity.playNum);
            }
            this.activity.startPlayer(playInfo);
        }
    }
}
