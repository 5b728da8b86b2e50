/*
 * Item-click handler for the episode list. It always dismisses the menu dialog and then asks the
 * PlayerView listener to move by a relative episode offset.
 */
package com.calrazo.tv.player;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerView playerView;
    /**
     * Maps each list position to its episode number and is read with the clicked position.
     */
    private final ArrayList<Integer> nums;

    EpisodeItemClickListener(PlayerView playerView, ArrayList<Integer> nums) {
        this.playerView = playerView;
        this.nums = nums;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (playerView.menuDialog != null) {
            playerView.menuDialog.dismiss();
        }
        if (playerView.playInfo.getCurrentNum() != nums.get(position) && playerView.listener != null) {
            playerView.hideControls();
            // The listener gets a difference, not a number. Example: current episode 3 and clicked
            // episode 7 gives +4, and clicked episode 1 gives -2.
            playerView.listener.onEpisodeOffsetChanged(nums.get(position) - playerView.playInfo.getCurrentNum());
        }
    }
}
