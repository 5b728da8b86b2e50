/*
 * Volume seek bar listener that switches the mute button icon between muted and on and restarts
 * PlayerView's delayed volume hide.
 */
package com.calrazo.tv.player;

import com.calrazo.tv.Drawables;
import com.calrazo.tv.ui.view.VerticalSeekBar;
import com.calrazo.tv.utils.Logger;

class SeekBarListener implements VerticalSeekBar.OnSeekBarChangeListener {
    final PlayerView playerView;

    SeekBarListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
	public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        Logger.info("progress=" + progress);
        // Example: progress 0 shows the mute icon, and 1 or more shows the volume-on icon.
        // fromUser is ignored, so changes made in code also switch the icon.
        if (progress == 0) {
            playerView.muteButton.setBackgroundResource(Drawables.volumeMute);
        } else {
            playerView.muteButton.setBackgroundResource(Drawables.volumeOn);
        }
        // Every change restarts the auto-hide delay.
        playerView.hideVolumeDelayed(2000);
    }

    /**
     * Touch tracking is ignored; only progress changes matter.
     */
    @Override
	public void onStartTrackingTouch(VerticalSeekBar seekBar) {
    }

    @Override
	public void onStopTrackingTouch(VerticalSeekBar seekBar) {
    }
}
