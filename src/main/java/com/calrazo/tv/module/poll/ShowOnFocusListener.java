/*
 * When its view gains focus while the activity's site list is hidden, this shows the site list and
 * removes the two given lists from layout. It then sets the two arrow images from the list's
 * scroll position.
 */
package com.calrazo.tv.module.poll;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

class ShowOnFocusListener implements View.OnFocusChangeListener{

    final PollPlayActivity activity;
    private final ListView leftList;
    private final ListView rightList;
    private final ImageView upArrow;
    private final ImageView downArrow;

    ShowOnFocusListener(PollPlayActivity pollPlayActivity, ListView left, ListView right,
                        ImageView up, ImageView down) {
        activity = pollPlayActivity;
        leftList = left;
        rightList = right;
        upArrow = up;
        downArrow = down;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.d("onFocusChange", "片源 onFocusChange");
        // Because of the isShown check, refocusing while the site list is already on screen
        // changes nothing.
        if (hasFocus && !activity.siteList.isShown()) {
            activity.siteList.setVisibility(View.VISIBLE);
            leftList.setVisibility(View.GONE);
            rightList.setVisibility(View.GONE);

            // The up arrow is hidden once the last item is visible, and the down arrow once the
            // first item is visible; a list that fits entirely hides both.
            if (activity.siteList.getLastVisiblePosition() == activity.siteList.getCount() - 1) {
                upArrow.setVisibility(View.INVISIBLE);
            } else {
                upArrow.setVisibility(View.VISIBLE);
            }
            if (activity.siteList.getFirstVisiblePosition() == 0) {
                downArrow.setVisibility(View.INVISIBLE);
            } else {
                downArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
