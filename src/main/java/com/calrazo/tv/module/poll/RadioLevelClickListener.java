/*
 * Applies an aspect ratio chosen from the menu list. It closes the menu dialog and, when the
 * clicked position differs from the order's current level, sets the ratio on the activity and
 * saves it so later videos reuse it.
 */
package com.calrazo.tv.module.poll;

import android.view.View;
import android.widget.AdapterView;

import com.calrazo.tv.prefs.ConfigPrefs;

class RadioLevelClickListener implements AdapterView.OnItemClickListener {
    final PollPlayActivity activity;

    RadioLevelClickListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.menuDialog != null) {
            activity.menuDialog.dismiss();
        }
        if (activity.currentOrder.getCurRadioLevel() != position) {
            activity.setAspectRatio(position);
            ConfigPrefs.setProportion(position);
        }
    }
}
