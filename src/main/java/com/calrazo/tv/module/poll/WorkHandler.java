/*
 * Runs the manager's fetches and database saves on its background looper. Messages are handled one
 * at a time, so saves posted here run in order and never at once.
 */
package com.calrazo.tv.module.poll;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrazo.tv.module.poll.model.LBChannel;

import java.util.List;

class WorkHandler extends Handler {
    final PollManager manager;

    static final int MSG_FETCH_CHANNEL_LIST = 1;
    static final int MSG_SAVE_CHANNEL_LIST = 2;
    //请求服务器epg，多个频道ids
    static final int MSG_REQUEST_URL = 3;
    //解析服务器返回的epg，保存到本地
    static final int MSG_HANDLE_ORDER_DATA = 4;

    /**
     * Checks the database for saved channels and notifies listeners only if any exist.
     */
    static final int MSG_CHECK_FINISH = 5;
    static final int MSG_SYNC_ALL_EPG = 6;

    public WorkHandler(PollManager pollManager, Looper looper) {
        super(looper);
        manager = pollManager;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_CHECK_FINISH:
            manager.notifyIfChannelDataExists();
            break;
        case MSG_HANDLE_ORDER_DATA:
            manager.handleOrderData((PollRequest) msg.obj);
            break;
        case MSG_REQUEST_URL:
            manager.fetchOrder((PollRequest) msg.obj);
            break;
        case MSG_SAVE_CHANNEL_LIST:
            manager.saveChannelList((List<LBChannel>) msg.obj);
            break;
        case MSG_FETCH_CHANNEL_LIST:
            manager.fetchChannelList();
            break;
        case MSG_SYNC_ALL_EPG:
            manager.syncAllEpg();
            // Removing any queued copy before rescheduling keeps a single pending sync, repeating
            // every 30 minutes (1,800,000 ms).
            removeMessages(MSG_SYNC_ALL_EPG);
            sendEmptyMessageDelayed(MSG_SYNC_ALL_EPG, 1800000L);
            break;
        default:
            break;
        }
    }
}
