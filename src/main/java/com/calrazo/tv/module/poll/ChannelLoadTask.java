/*
 * Loads the last channel off the main thread and hands it back to the activity: doInBackground
 * delegates to loadChannel, and onPostExecute passes the result to applyChannel on the main
 * thread.
 */
package com.calrazo.tv.module.poll;

import android.os.AsyncTask;

import com.calrazo.tv.module.poll.model.LBChannel;

class ChannelLoadTask extends AsyncTask<Void, Void, LBChannel> {
    final PollPlayActivity activity;

    ChannelLoadTask(PollPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected LBChannel doInBackground(Void... voids) {
        return loadChannel(voids);
    }

    @Override
    protected void onPostExecute(LBChannel channel) {
        applyChannel(channel);
    }

    protected LBChannel loadChannel(Void... voids) {
        return activity.findLastChannel();
    }

    protected void applyChannel(LBChannel channel) {
        // When findLastChannel returns null, the activity is left unchanged.
        if (channel != null) {
            activity.applyChannel(channel);
        }
    }
}
