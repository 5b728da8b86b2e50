/*
 * Cursor loader whose single selection argument is reset on every forced load to the manager's
 * current server time in seconds, so each reload queries against the present moment.
 */
package com.calrazo.tv.module.poll;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

class PlayCursorLoader extends CursorLoader {
    final PollPlayActivity activity;

    PlayCursorLoader(PollPlayActivity pollPlayActivity, Context ctx, Uri uri, String[] projection,
                     String selection, String[] selectionArgs, String sortOrder) {
        super(ctx, uri, projection, selection, selectionArgs, sortOrder);
        activity = pollPlayActivity;
    }

    @Override
    public void forceLoad() {
        // Must happen before super.forceLoad() so the new argument is used for this run.
        setSelectionArgs(new String[]{String.valueOf(activity.pollManager.currentServerTime())});
        super.forceLoad();
    }
}
