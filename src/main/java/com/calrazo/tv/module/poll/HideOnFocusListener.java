/*
 * When its view gains focus, hides the poster, the logo, the activity's site list and the given
 * list. INVISIBLE keeps their layout space, so surrounding views do not shift. Losing focus
 * changes nothing.
 */
package com.calrazo.tv.module.poll;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrazo.tv.utils.Logger;

class HideOnFocusListener implements View.OnFocusChangeListener{

    final PollPlayActivity activity;
    private final ImageView posterView;
    private final ImageView logoView;
    private final ListView listView;

    HideOnFocusListener(PollPlayActivity pollPlayActivity, ImageView poster, ImageView logo, ListView list) {
        activity = pollPlayActivity;
        posterView = poster;
        logoView = logo;
        listView = list;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.d("onFocusChange", "查看详情 onFocusChange");
        if (hasFocus) {
            posterView.setVisibility(View.INVISIBLE);
            logoView.setVisibility(View.INVISIBLE);
            activity.siteList.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }

    }
}
