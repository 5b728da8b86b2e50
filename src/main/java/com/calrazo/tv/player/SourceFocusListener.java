package com.calrazo.tv.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

/**
 * On focus, swaps the panel to the source list and sets the scroll arrows for its position.
 */
class SourceFocusListener implements View.OnFocusChangeListener {
    final PlayerView playerView;
    private final ListView episodeListView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;
    private final ListView ratioListView;
    private final ListView sourceListView;

    SourceFocusListener(PlayerView playerview, ListView listview, ListView listview1, ListView listview2, ImageView imageview, ImageView imageview1) {
        playerView = playerview;
        sourceListView = listview;
        episodeListView = listview1;
        ratioListView = listview2;
        nextArrow = imageview;
        prevArrow = imageview1;
    }

    @Override
	public void onFocusChange(View view, boolean flag) {
        Logger.info("onFocusChange", "\u7247\u6E90 onFocusChange");
        // The isShown check skips work when the source list is already on screen. Other lists go
        // GONE (8); arrows use INVISIBLE (4) so they keep their space.
        if (flag && !sourceListView.isShown()) {
            sourceListView.setVisibility(0);
            episodeListView.setVisibility(8);
            ratioListView.setVisibility(8);
            // Next arrow hides once the last row is visible; previous arrow hides when row 0 is
            // the first visible.
            if (sourceListView.getLastVisiblePosition() == sourceListView.getCount() - 1) {
                nextArrow.setVisibility(4);
            } else {
                nextArrow.setVisibility(0);
            }
            if (sourceListView.getFirstVisiblePosition() == 0) {
                prevArrow.setVisibility(4);
            } else {
                prevArrow.setVisibility(0);
            }
        }
    }
}
