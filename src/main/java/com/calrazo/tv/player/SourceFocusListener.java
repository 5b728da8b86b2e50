/*
 * Focus handler that switches the menu panel to the source list when it gains focus. It hides the
 * episode and ratio lists and sets the next and previous arrows from the source list's scroll
 * position. SourceScrollListener updates the same arrows later as that list scrolls.
 */
package com.calrazo.tv.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

class SourceFocusListener implements View.OnFocusChangeListener {
    final PlayerView playerView;
    private final ListView episodeListView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;
    private final ListView ratioListView;
    private final ListView sourceListView;

    /**
     * Arguments come in this order: the source list, episode list and ratio list, then the next
     * arrow and the previous arrow.
     */
    SourceFocusListener(PlayerView playerView, ListView sourceListView, ListView episodeListView, ListView ratioListView, ImageView nextArrow, ImageView prevArrow) {
        this.playerView = playerView;
        this.sourceListView = sourceListView;
        this.episodeListView = episodeListView;
        this.ratioListView = ratioListView;
        this.nextArrow = nextArrow;
        this.prevArrow = prevArrow;
    }

    @Override
	public void onFocusChange(View view, boolean hasFocus) {
        Logger.info("onFocusChange", "\u7247\u6E90 onFocusChange");
        // The isShown check skips work when the source list is already on screen. Other lists go
        // GONE; arrows use INVISIBLE so they keep their space.
        if (hasFocus && !sourceListView.isShown()) {
            sourceListView.setVisibility(View.VISIBLE);
            episodeListView.setVisibility(View.GONE);
            ratioListView.setVisibility(View.GONE);
            // Example: with 4 sources all visible, the last visible position is 3, which equals
            // count - 1, so the next arrow is hidden.
            if (sourceListView.getLastVisiblePosition() == sourceListView.getCount() - 1) {
                nextArrow.setVisibility(View.INVISIBLE);
            } else {
                nextArrow.setVisibility(View.VISIBLE);
            }
            // The previous arrow appears only when the first row is scrolled off.
            if (sourceListView.getFirstVisiblePosition() == 0) {
                prevArrow.setVisibility(View.INVISIBLE);
            } else {
                prevArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
