package com.calrazo.tv.player;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * nums maps each list row to its episode number.
 */
class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerView playerView;
    private final ArrayList nums;

    EpisodeItemClickListener(PlayerView playerview, ArrayList arraylist) {
        playerView = playerview;
        nums = arraylist;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (playerView.menuDialog != null) {
            playerView.menuDialog.dismiss();
        }
        // Sends the signed distance, not the number: from episode 3, picking 5 sends 2 and picking
        // 1 sends -2. Nothing happens without a listener.
        if (playerView.playInfo.getCurrentNum() != ((Integer) nums.get(i)).intValue() && playerView.listener != null) {
            playerView.hideControls();
            playerView.listener.onEpisodeOffsetChanged(((Integer) nums.get(i)).intValue() - playerView.playInfo.getCurrentNum());
        }
    }
}
