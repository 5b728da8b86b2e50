package com.calrazo.tv.player;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

/**
 * Updates the scroll arrows while the source list scrolls.
 */
class SourceScrollListener implements AbsListView.OnScrollListener {
    final PlayerView playerView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;
    private final ListView sourceListView;

    SourceScrollListener(PlayerView playerview, ListView listview, ImageView imageview, ImageView imageview1) {
        playerView = playerview;
        sourceListView = listview;
        nextArrow = imageview;
        prevArrow = imageview1;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        Logger.info("onScroll", (new StringBuilder("\u7247\u6E90 firstVisibleItem = ")).append(i).toString());
        Logger.info("onScroll", (new StringBuilder("\u7247\u6E90 visibleItemCount = ")).append(j).toString());
        Logger.info("onScroll", (new StringBuilder("\u7247\u6E90 totalItemCount = ")).append(k).toString());
        Logger.info("onScroll", (new StringBuilder("\u7247\u6E90 selected = ")).append(sourceListView.getSelectedItemPosition()).toString());
        // A list that is not VISIBLE (0) is ignored, so only the list on screen drives the arrows.
        if (abslistview.getVisibility() != 0) {
            return;
        }
        // Next hides when the last row is visible; prev hides when firstVisibleItem is 0, and both
        // show otherwise.
        if (sourceListView.getLastVisiblePosition() == sourceListView.getCount() - 1) {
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
