/*
 * When its view gains focus, swaps the side panel from the site list to the focus list: it hides
 * activity.siteList and the site list view, shows the focus list and hides both scroll arrows.
 * Losing focus changes nothing.
 */
package com.calrazo.tv.module.poll;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

class PollFocusListener implements View.OnFocusChangeListener {
    final PollPlayActivity activity;
    private final ListView focusListView;
    private final ListView siteListView;
    private final ImageView upArrow;
    private final ImageView downArrow;

    PollFocusListener(PollPlayActivity activity, ListView focusListView, ListView siteListView, ImageView upArrow, ImageView downArrow) {
        this.activity = activity;
        this.focusListView = focusListView;
        this.siteListView = siteListView;
        this.upArrow = upArrow;
        this.downArrow = downArrow;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.i("onFocusChange", "播放比例 onFocusChange");
        if (hasFocus) {
            // The check skips the swap when the focus list is already shown, so repeated focus
            // events leave the views as they are.
            if (!focusListView.isShown()) {
                activity.siteList.setVisibility(View.GONE);
                siteListView.setVisibility(View.GONE);
                focusListView.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.INVISIBLE);
                downArrow.setVisibility(View.INVISIBLE);
            }
        }
    }
}
