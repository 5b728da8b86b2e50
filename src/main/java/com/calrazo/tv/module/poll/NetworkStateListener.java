/*
 * Reacts to network changes. A state of 0 hides loading, shows a toast and sets
 * networkDisconnected. The first other state after that reloads the channel order at the current
 * server time if the player exists but is not playing, then clears the flag.
 */
package com.calrazo.tv.module.poll;

import com.calrazo.tv.system.NetworkStatusListener;
import com.calrazo.tv.utils.ToastUtils;

class NetworkStateListener implements NetworkStatusListener {
    final PollPlayActivity activity;

    NetworkStateListener(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkTypeChanged(int state) {
        if (state == 0) {
            activity.showLoading(false);
            ToastUtils.show("网络不可用，请检查网络");
            activity.networkDisconnected = true;
        } else {
            if (activity.networkDisconnected) {
                if (activity.player != null && !activity.player.isPlaying()) {
                    activity.loadChannelOrder(activity.pollManager.currentServerTime(), false);
                }
                activity.networkDisconnected = false;
            }
        }
    }
}
