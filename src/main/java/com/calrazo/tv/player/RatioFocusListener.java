/*
 * Focus handler that switches the menu panel to the ratio list when it gains focus. It hides the
 * source and episode lists. Unlike the source and episode focus listeners, it hides both paging
 * arrows without checking any scroll position.
 */
package com.calrazo.tv.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

class RatioFocusListener implements View.OnFocusChangeListener {
    final PlayerView playerView;
    private final ListView episodeListView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;
    private final ListView ratioListView;
    private final ListView sourceListView;

    /**
     * Arguments come in this order: the ratio list, source list and episode list, then the next
     * arrow and the previous arrow.
     */
    RatioFocusListener(PlayerView playerView, ListView ratioListView, ListView sourceListView, ListView episodeListView, ImageView nextArrow, ImageView prevArrow) {
        this.playerView = playerView;
        this.ratioListView = ratioListView;
        this.sourceListView = sourceListView;
        this.episodeListView = episodeListView;
        this.nextArrow = nextArrow;
        this.prevArrow = prevArrow;
    }

    @Override
	public void onFocusChange(View view, boolean hasFocus) {
        Logger.info("onFocusChange", "\u64AD\u653E\u6BD4\u4F8B onFocusChange");
        // The isShown check skips the switch when the ratio list is already on screen, so
        // refocusing changes nothing.
        if (hasFocus && !ratioListView.isShown()) {
            sourceListView.setVisibility(View.GONE);
            episodeListView.setVisibility(View.GONE);
            ratioListView.setVisibility(View.VISIBLE);
            // Both arrows are INVISIBLE rather than GONE, so the layout keeps their space.
            nextArrow.setVisibility(View.INVISIBLE);
            prevArrow.setVisibility(View.INVISIBLE);
        }
    }
}
