/*
 * Switches to a site picked from the menu list. It closes the menu dialog and calls selectSite
 * only when the clicked position differs from the order's current site, so picking the same site
 * again does nothing.
 */
package com.calrazo.tv.module.poll;

import android.view.View;
import android.widget.AdapterView;

class SiteItemClickListener implements AdapterView.OnItemClickListener {
    final PollPlayActivity activity;

    SiteItemClickListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.menuDialog != null) {
            activity.menuDialog.dismiss();
        }
        if (activity.currentOrder.getCurSitePostion() != position) {
            activity.selectSite(position);
        }
    }
}
