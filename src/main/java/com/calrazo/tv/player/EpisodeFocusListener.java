package com.calrazo.tv.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

/**
 * On focus, swaps the panel to the episode list and sets the scroll arrows for its position.
 */
class EpisodeFocusListener implements View.OnFocusChangeListener {
    final PlayerView playerView;
    private final ListView episodeListView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;
    private final ListView ratioListView;
    private final ListView sourceListView;

    EpisodeFocusListener(PlayerView playerview, ListView listview, ListView listview1, ListView listview2, ImageView imageview, ImageView imageview1) {
        playerView = playerview;
        episodeListView = listview;
        sourceListView = listview1;
        ratioListView = listview2;
        nextArrow = imageview;
        prevArrow = imageview1;
    }

    @Override
	public void onFocusChange(View view, boolean flag) {
        Logger.info("onFocusChange", "\u96C6\u6570 onFocusChange");
        // Skipped when the episode list is already shown; the other two lists become GONE (8).
        if (flag && !episodeListView.isShown()) {
            sourceListView.setVisibility(8);
            episodeListView.setVisibility(0);
            ratioListView.setVisibility(8);
            // Arrows are INVISIBLE (4) at either end of the list and VISIBLE (0) otherwise.
            if (episodeListView.getLastVisiblePosition() == episodeListView.getCount() - 1) {
                nextArrow.setVisibility(4);
            } else {
                nextArrow.setVisibility(0);
            }
            if (episodeListView.getFirstVisiblePosition() == 0) {
                prevArrow.setVisibility(4);
            } else {
                prevArrow.setVisibility(0);
            }
        }
    }
}
