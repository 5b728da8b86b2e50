package com.calrazo.tv.player;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

/**
 * Updates the scroll arrows while the episode list scrolls.
 */
class EpisodeScrollListener implements AbsListView.OnScrollListener {
    final PlayerView playerView;
    private final ListView episodeListView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;

    EpisodeScrollListener(PlayerView playerview, ListView listview, ImageView imageview, ImageView imageview1) {
        playerView = playerview;
        episodeListView = listview;
        nextArrow = imageview;
        prevArrow = imageview1;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        Logger.info("onScroll", (new StringBuilder("\u96C6\u6570 firstVisibleItem = ")).append(i).toString());
        Logger.info("onScroll", (new StringBuilder("\u96C6\u6570 visibleItemCount = ")).append(j).toString());
        Logger.info("onScroll", (new StringBuilder("\u96C6\u6570 totalItemCount = ")).append(k).toString());
        Logger.info("onScroll", (new StringBuilder("\u96C6\u6570 selected = ")).append(episodeListView.getSelectedItemPosition()).toString());
        // Scroll events from the list while it is not VISIBLE (0) leave the arrows alone.
        if (abslistview.getVisibility() != 0) {
            return;
        }
        // Next hides at the last row; prev hides when the first visible item is 0.
        if (episodeListView.getLastVisiblePosition() == episodeListView.getCount() - 1) {
            nextArrow.setVisibility(4);
        } else {
            nextArrow.setVisibility(0);
        }
        if (i == 0) {
            prevArrow.setVisibility(4);
        } else {
            prevArrow.setVisibility(0);
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
