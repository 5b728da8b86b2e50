/*
 * Receives the result of the channel-list request and hands it to the manager's worker thread. A
 * parsed list is posted there for saving, and a failure re-queues the fetch three seconds later.
 */
package com.calrazo.tv.module.poll;

import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.module.poll.model.LBChannel;
import com.calrazo.tv.module.poll.model.LBChannelList;

import java.util.ArrayList;

class ChannelListCallback implements CommandHandler {
    final PollManager manager;

    ChannelListCallback(PollManager pollManager) {
        manager = pollManager;
    }
    @Override
    public void onSuccess(HttpTag tag, Object resultObj) {
        // A reply of another type, or one whose data list is null, posts nothing and schedules no
        // retry.
        if (resultObj != null && (resultObj instanceof LBChannelList)) {
            LBChannelList channelList = (LBChannelList) resultObj;
            ArrayList<LBChannel> list = channelList.getData();
            if (list != null) {
                manager.workerHandler.obtainMessage(WorkHandler.MSG_SAVE_CHANNEL_LIST, list).sendToTarget();
            }
        }
    }

    @Override
    public void onFailure(final HttpTag tag, HttpCode code, String error) {
        // Removing first keeps at most one pending fetch, so repeated failures cannot pile up
        // queued retries.
        manager.workerHandler.removeMessages(WorkHandler.MSG_FETCH_CHANNEL_LIST);
        manager.workerHandler.sendEmptyMessageDelayed(WorkHandler.MSG_FETCH_CHANNEL_LIST, 3 * 1000);
    }

    @Override
    public void onComplete(final HttpTag tag) {
    }
}
