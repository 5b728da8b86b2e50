/*
 * Delivers the manager's results on the thread whose looper this handler uses. One message
 * notifies the change listeners; the other hands a finished request to its callback.
 */
package com.calrazo.tv.module.poll;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final PollManager manager;
    static final int MSG_NOTIFY_CHANGED = 1;
    static final int MSG_DELIVER_CB = 2;

    UiHandler(PollManager pollManager) {
        manager = pollManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_DELIVER_CB:
            manager.dispatchCallback((PollRequest) msg.obj);
            break;
        case MSG_NOTIFY_CHANGED:
            manager.notifyListeners();
            break;
        default:
            break;
        }
    }
}
