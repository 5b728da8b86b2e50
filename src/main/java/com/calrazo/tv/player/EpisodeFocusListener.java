/*
 * Focus handler that switches the menu panel to the episode list the first time it gains focus. It
 * hides the source and ratio lists and sets the two paging arrows from the episode list's current
 * scroll position. EpisodeScrollListener updates the same arrows later as that list scrolls.
 * SourceFocusListener and RatioFocusListener do the same switch for their own lists.
 */
package com.calrazo.tv.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

class EpisodeFocusListener implements View.OnFocusChangeListener {
    final PlayerView playerView;
    private final ListView episodeListView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;
    private final ListView ratioListView;
    private final ListView sourceListView;

    /**
     * Arguments come in this order: the episode list, source list and ratio list, then the next
     * arrow and the previous arrow. The sibling focus listeners each take their own list first.
     */
    EpisodeFocusListener(PlayerView playerView, ListView episodeListView, ListView sourceListView, ListView ratioListView, ImageView nextArrow, ImageView prevArrow) {
        this.playerView = playerView;
        this.episodeListView = episodeListView;
        this.sourceListView = sourceListView;
        this.ratioListView = ratioListView;
        this.nextArrow = nextArrow;
        this.prevArrow = prevArrow;
    }

    @Override
	public void onFocusChange(View view, boolean hasFocus) {
        Logger.info("onFocusChange", "\u96C6\u6570 onFocusChange");
        // Skipped when the episode list is already shown; the other two lists become GONE.
        if (hasFocus && !episodeListView.isShown()) {
            sourceListView.setVisibility(View.GONE);
            episodeListView.setVisibility(View.VISIBLE);
            ratioListView.setVisibility(View.GONE);
            // Arrows are INVISIBLE at either end of the list and VISIBLE otherwise.
            if (episodeListView.getLastVisiblePosition() == episodeListView.getCount() - 1) {
                nextArrow.setVisibility(View.INVISIBLE);
            } else {
                nextArrow.setVisibility(View.VISIBLE);
            }
            // The previous arrow shows only when the list is scrolled past its first item.
            if (episodeListView.getFirstVisiblePosition() == 0) {
                prevArrow.setVisibility(View.INVISIBLE);
            } else {
                prevArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
