/*
 * D-pad key listener for PlayerView that only acts while keyNavEnabled is set. A left or right
 * press turns seeking on and shows the previous or next overlay. Releasing either key resets the
 * hide timers.
 */
package com.calrazo.tv.player;

import android.view.KeyEvent;
import android.view.View;

class DirectionKeyListener implements View.OnKeyListener {
    final PlayerView playerView;

    DirectionKeyListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Actions other than down and up, and keys other than left and right, reach the final
        // return with nothing done.
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && playerView.keyNavEnabled) {
                playerView.setSeeking(true);
                playerView.showPrevOverlay();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && playerView.keyNavEnabled) {
                playerView.setSeeking(true);
                playerView.showNextOverlay();
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && playerView.keyNavEnabled) {
                playerView.resetHideTimers();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && playerView.keyNavEnabled) {
                playerView.resetHideTimers();
            }
        }
        // Returning false leaves every event unconsumed, so the view's own key handling still runs
        // after these side effects.
        return false;
    }
}
