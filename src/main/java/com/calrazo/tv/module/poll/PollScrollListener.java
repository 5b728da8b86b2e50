/*
 * Keeps the up and down scroll arrows in step with the scroll position, logging positions on every
 * scroll. The down arrow follows activity.siteList's last visible position, while the up arrow
 * follows the first visible item reported for the scrolled view.
 */
package com.calrazo.tv.module.poll;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.calrazo.tv.utils.Logger;

class PollScrollListener implements AbsListView.OnScrollListener {
    final PollPlayActivity activity;
    private final ImageView downArrow;
    private final ImageView upArrow;

    PollScrollListener(PollPlayActivity activity, ImageView downArrow, ImageView upArrow) {
        this.activity = activity;
        this.downArrow = downArrow;
        this.upArrow = upArrow;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.i("onScroll", "片源 firstVisibleItem = " + firstVisibleItem);
        Logger.i("onScroll", "片源 visibleItemCount = " + visibleItemCount);
        Logger.i("onScroll", "片源 totalItemCount = " + totalItemCount);
        Logger.i("onScroll", "片源 selected = " + activity.siteList.getSelectedItemPosition());
        // Hidden lists leave the arrows alone, so a list hidden by the focus swap does not bring
        // the arrows back.
        if (view.getVisibility() == View.VISIBLE) {
            // With 10 items the last index is 9; once position 9 is on screen nothing lies below,
            // so the down arrow is hidden.
            if (activity.siteList.getLastVisiblePosition() == activity.siteList.getCount() - 1) {
                downArrow.setVisibility(View.INVISIBLE);
            } else {
                downArrow.setVisibility(View.VISIBLE);
            }

            if (firstVisibleItem == 0) {
                upArrow.setVisibility(View.INVISIBLE);
            } else {
                upArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
