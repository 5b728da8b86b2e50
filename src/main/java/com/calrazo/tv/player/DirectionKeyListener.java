package com.calrazo.tv.player;

import android.view.KeyEvent;
import android.view.View;

/**
 * Drives left/right seeking while key navigation is enabled.
 */
class DirectionKeyListener implements View.OnKeyListener {
    final PlayerView playerView;

    DirectionKeyListener(PlayerView playerview) {
        playerView = playerview;
    }

    @Override
	public boolean onKey(View view, int i, KeyEvent keyevent) {
        // Action 0 is key down, 1 is key up; key codes 21/22 are D-pad left/right.
        int action = keyevent.getAction();
        // Seeking starts on key down and the overlay shows; held keys repeat key down. Key up only
        // restarts the hide timers.
        if (action == 0) {
            if (i == 21 && playerView.keyNavEnabled) {
                playerView.setSeeking(true);
                playerView.showPrevOverlay();
            } else if (i == 22 && playerView.keyNavEnabled) {
                playerView.setSeeking(true);
                playerView.showNextOverlay();
            }
        } else if (action == 1) {
            if (i == 21 && playerView.keyNavEnabled) {
                playerView.resetHideTimers();
            } else if (i == 22 && playerView.keyNavEnabled) {
                playerView.resetHideTimers();
            }
        }
        // Returning false lets the key event reach default handling as well.
        return false;
    }
}
