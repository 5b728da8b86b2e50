/*
 * Sets the activity's isOpenGrid flag, then asks it to rebuild the episode list inside the view
 * given at construction, passing true.
 */
package com.calrazo.tv.ui;

import android.view.View;

class OpenGridClickListener implements View.OnClickListener {
    final DetailActivity activity;
    private final View targetView;

    OpenGridClickListener(DetailActivity activity, View view) {
        this.activity = activity;
        this.targetView = view;
    }

    @Override
    public void onClick(View v) {
        this.activity.isOpenGrid = true;
        this.activity.initEpisodeList(this.targetView, true);
    }
}
