/*
 * Plays the tapped variety entry after a network check. The clicked position indexes
 * activity.data, which must hold a VarietyListItem there or the cast fails. That entry becomes
 * varietyListItem before buildPlayInfo runs and its result goes to startPlayer.
 */
package com.calrazo.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calrazo.tv.model.VarietyListItem;
import com.calrazo.tv.utils.NetworkUtils;

class VarietyItemClickListener implements AdapterView.OnItemClickListener {
    final DetailActivity activity;

    VarietyItemClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (NetworkUtils.checkNetwork(this.activity, null)) {
            this.activity.varietyListItem = (VarietyListItem) this.activity.data.get(position);
            this.activity.startPlayer(this.activity.buildPlayInfo());
        }
    }
}
