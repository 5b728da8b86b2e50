/*
 * Reacts to network type changes during playback. On type 0 it calls
 * setPlayerButtonsEnabled(false), shows a network-unavailable toast and leaves through exitPlayer;
 * other types are ignored.
 */
package com.calrazo.tv.ui;

import com.calrazo.tv.system.NetworkStatusListener;
import com.calrazo.tv.utils.ToastUtils;

class PlayerNetworkListener implements NetworkStatusListener {
    final PlayerActivity activity;

    PlayerNetworkListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkTypeChanged(int newType) {
        if (newType == 0) {
            this.activity.setPlayerButtonsEnabled(false);
            ToastUtils.show("网络不可用，请检查网络");
            this.activity.exitPlayer();
        }
    }
}
