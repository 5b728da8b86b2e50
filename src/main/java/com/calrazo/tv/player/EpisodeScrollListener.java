/*
 * Scroll handler that keeps the next and previous arrows in step with the episode list's scroll
 * position. It logs each scroll, including the selected position. It only changes the arrows while
 * the scrolled list is VISIBLE, so the arrows follow whichever list is on screen.
 * EpisodeFocusListener sets the same arrows when the list first gains focus.
 */
package com.calrazo.tv.player;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

class EpisodeScrollListener implements AbsListView.OnScrollListener {
    final PlayerView playerView;
    private final ListView episodeListView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;

    EpisodeScrollListener(PlayerView playerView, ListView episodeListView, ImageView nextArrow, ImageView prevArrow) {
        this.playerView = playerView;
        this.episodeListView = episodeListView;
        this.nextArrow = nextArrow;
        this.prevArrow = prevArrow;
    }

    /**
     * Called on every scroll change. The arrows are recomputed from scratch each time, so their
     * state depends only on the current position.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.info("onScroll", "\u96C6\u6570 firstVisibleItem = " + firstVisibleItem);
        Logger.info("onScroll", "\u96C6\u6570 visibleItemCount = " + visibleItemCount);
        Logger.info("onScroll", "\u96C6\u6570 totalItemCount = " + totalItemCount);
        Logger.info("onScroll", "\u96C6\u6570 selected = " + episodeListView.getSelectedItemPosition());
        // Scroll events from the list while it is not VISIBLE leave the arrows alone.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Example: with 12 items and last visible position 11, the next arrow is hidden. Any
        // earlier last position shows it.
        if (episodeListView.getLastVisiblePosition() == episodeListView.getCount() - 1) {
            nextArrow.setVisibility(View.INVISIBLE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
        }
        // Uses the callback's firstVisibleItem; the focus listener reads getFirstVisiblePosition
        // for the same test.
        if (firstVisibleItem == 0) {
            prevArrow.setVisibility(View.INVISIBLE);
        } else {
            prevArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scroll state is ignored because the arrows depend only on positions.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
