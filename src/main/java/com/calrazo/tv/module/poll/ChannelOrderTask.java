/*
 * Looks up a stored schedule entry for the activity's current channel on a background thread. Back
 * on the UI thread it either plays that entry or, when none is stored, asks the manager to fetch
 * the channel's schedule from the server with the activity as callback.
 */
package com.calrazo.tv.module.poll;

import android.os.AsyncTask;

import com.calrazo.tv.module.poll.model.LBChannelOrder;
import com.calrazo.tv.utils.Logger;

class ChannelOrderTask extends AsyncTask<Void, Void, LBChannelOrder> {

    private final int dayOffset;
    private final boolean showNext;
    final PollPlayActivity activity;


    ChannelOrderTask(PollPlayActivity pollPlayActivity, int day, boolean next) {
        activity = pollPlayActivity;
        dayOffset = day;
        showNext = next;
    }


    @Override
    protected LBChannelOrder doInBackground(Void... params) {
        return queryEpg(params);
    }

    @Override
    protected void onPostExecute(LBChannelOrder epg) {
        onEpgLoaded(epg);
    }

    protected LBChannelOrder queryEpg(Void[] params) {
        // dayOffset is passed as the time argument, so the match is the entry whose start is at
        // most dayOffset and whose end is after it.
        return PollManager.findCurrentEpg(activity.app.getSession(),
                activity.currentChannel.getTagid(), dayOffset);
    }

    protected void onEpgLoaded(LBChannelOrder epg) {
        if (epg == null) {
            activity.pollManager.requestData(activity.currentChannel.getTagid(), activity);
            Logger.d("PollPlayActivity", " 没有节目单，请求服务器");
        } else {
            activity.playOrder(epg, showNext);
        }
    }
}
