package com.calrazo.tv.ui;

import com.evlarix.fqplayer.ProgressCallback;
import com.evlarix.fqplayer.GMediaPlayer;

/**
 * Uses position updates to decide when the player buttons are disabled and to refresh the
 * progress bar.
 */
class PlaybackProgressListener implements ProgressCallback {
    /**
     * The activity's fields are read and written directly on every report.
     */
    final PlayerActivity activity;

    PlaybackProgressListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(GMediaPlayer mp, int position) {
        // Read before the state checks so the same duration is passed to updateProgress.
        int dur = mp.getDuration();
        // Skip mode takes priority, so prepared is not checked while playtimesSkip is set.
        if (this.activity.playtimesSkip) {
            // after seeking to the saved position, wait until the reported value moves
            if (this.activity.playerState == 0) {
                // playerState of 0 means no baseline yet, so the first value reported after the
                // skip becomes the baseline.
                this.activity.playerState = position;
            } else if (this.activity.playerState != position) {
                // A value other than the baseline shows that playback moved past the skip point,
                // which ends skip mode.
                this.activity.setPlayerButtonsEnabled(false);
                // playerState keeps the old baseline here. A later skip compares against that
                // value unless playerState is reset to 0 first.
                this.activity.playtimesSkip = false;
            }
        } else if (this.activity.prepared) {
            // While prepared, a report of 0 keeps the buttons enabled. The first non-zero report
            // disables them and clears prepared, so this runs only once.
            if (position == 0) {
                this.activity.setPlayerButtonsEnabled(true);
            } else {
                this.activity.setPlayerButtonsEnabled(false);
                this.activity.prepared = false;
            }
        }
        // The progress bar is updated only while it is shown and not being dragged, so a drag is
        // not overwritten.
        if (this.activity.mPlayerView != null && this.activity.mPlayerView.isShown() && !this.activity.mPlayerView.isSeeking()) {
            // This runs after both branches on every report, whatever state they left. The
            // duration is the one read at the top.
            this.activity.updateProgress(position, dur);
        }
    }
}
