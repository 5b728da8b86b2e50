/*
 * Receives a schedule reply for one request and posts that request back to the manager's worker
 * thread to be saved and reported. A failure posts it two seconds later instead.
 */
package com.calrazo.tv.module.poll;

import android.os.Message;

import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.module.poll.model.LBOrderData;
import com.calrazo.tv.module.poll.model.LBOrderList;

class OrderCallback implements CommandHandler {
    final PollManager manager;
    private final PollRequest request;
    OrderCallback(PollManager pollManager, PollRequest request) {
        manager = pollManager;
        this.request = request;
    }
    @Override
    public void onSuccess(HttpTag tag, Object resultObj) {
        if (resultObj != null && (resultObj instanceof LBOrderList)) {
            LBOrderList channelList = (LBOrderList) resultObj;
            LBOrderData data = channelList.getData();
            if (data != null) {
                // The data is attached to the request itself, which handleOrderData later reads
                // from the message.
                request.setOrderData(data);
            }
        }
        // A reply without data is handled like a failure: the callback is still delivered.
        manager.workerHandler.obtainMessage(WorkHandler.MSG_HANDLE_ORDER_DATA, request).sendToTarget();
    }

    @Override
    public void onFailure(final HttpTag tag, HttpCode code, String error) {
        // Only onSuccess sets the request's order data, so this delayed message makes
        // handleOrderData skip saving and just deliver the callback; the network request itself is
        // not repeated here.
        Message msg = manager.workerHandler.obtainMessage(WorkHandler.MSG_HANDLE_ORDER_DATA, request);
        manager.workerHandler.sendMessageDelayed(msg, 2 * 1000);
    }

    @Override
    public void onComplete(final HttpTag tag) {
    }
}
