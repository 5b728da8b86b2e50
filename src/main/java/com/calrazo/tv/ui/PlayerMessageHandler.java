/*
 * Turns messages with code 10001 into onProgressChanged calls, reading the position as an Integer
 * from msg.obj. Every other code is ignored.
 */
package com.calrazo.tv.ui;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {
    final PlayerActivity activity;

    PlayerMessageHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                this.activity.onProgressChanged(((Integer) msg.obj).intValue());
                return;
            default:
                return;
        }
    }
}
