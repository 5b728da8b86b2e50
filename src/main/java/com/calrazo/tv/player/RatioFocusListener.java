package com.calrazo.tv.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

/**
 * On focus, swaps the panel to the ratio list.
 */
class RatioFocusListener implements View.OnFocusChangeListener {
    final PlayerView playerView;
    private final ListView episodeListView;
    private final ImageView nextArrow;
    private final ImageView prevArrow;
    private final ListView ratioListView;
    private final ListView sourceListView;

    RatioFocusListener(PlayerView playerview, ListView listview, ListView listview1, ListView listview2, ImageView imageview, ImageView imageview1) {
        playerView = playerview;
        ratioListView = listview;
        sourceListView = listview1;
        episodeListView = listview2;
        nextArrow = imageview;
        prevArrow = imageview1;
    }

    @Override
	public void onFocusChange(View view, boolean flag) {
        Logger.info("onFocusChange", "\u64AD\u653E\u6BD4\u4F8B onFocusChange");
        // Only acts when the ratio list is not already shown; other lists become GONE.
        if (flag && !ratioListView.isShown()) {
            sourceListView.setVisibility(8);
            episodeListView.setVisibility(8);
            ratioListView.setVisibility(0);
            // The ratio list never shows scroll arrows, so both go INVISIBLE whatever its length.
            nextArrow.setVisibility(4);
            prevArrow.setVisibility(4);
        }
    }
}
