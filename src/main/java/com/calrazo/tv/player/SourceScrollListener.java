/*
 * Scroll handler that keeps the next and previous arrows in step with the source list's scroll
 * position. It logs each scroll, including the selected position. SourceFocusListener sets the
 * same arrows when the list first gains focus.
 */
package com.calrazo.tv.player;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

class SourceScrollListener implements AbsListView.OnScrollListener {
    final PlayerView playerView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;
    private final ListView sourceListView;

    SourceScrollListener(PlayerView playerView, ListView sourceListView, ImageView nextArrow, ImageView prevArrow) {
        this.playerView = playerView;
        this.sourceListView = sourceListView;
        this.nextArrow = nextArrow;
        this.prevArrow = prevArrow;
    }

    /**
     * Recomputes both arrows on every scroll change, so their state depends only on the current
     * position.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.info("onScroll", "\u7247\u6E90 firstVisibleItem = " + firstVisibleItem);
        Logger.info("onScroll", "\u7247\u6E90 visibleItemCount = " + visibleItemCount);
        Logger.info("onScroll", "\u7247\u6E90 totalItemCount = " + totalItemCount);
        Logger.info("onScroll", "\u7247\u6E90 selected = " + sourceListView.getSelectedItemPosition());
        // A list that is not VISIBLE is ignored, so only the list on screen drives the arrows.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Example: with 6 sources and last visible position 5, the next arrow is hidden. With last
        // visible position 3 it is shown.
        if (sourceListView.getLastVisiblePosition() == sourceListView.getCount() - 1) {
            nextArrow.setVisibility(View.INVISIBLE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
        }
        // Uses the callback's firstVisibleItem rather than querying the list.
        if (firstVisibleItem == 0) {
            prevArrow.setVisibility(View.INVISIBLE);
        } else {
            prevArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scroll state changes are ignored.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
