package com.calrazo.tv.player;

import com.calrazo.tv.Drawables;
import com.calrazo.tv.ui.view.VerticalSeekBar;
import com.calrazo.tv.utils.Logger;

/**
 * Keeps the mute icon in step with the volume bar.
 */
class SeekBarListener implements VerticalSeekBar.OnSeekBarChangeListener {
    final PlayerView playerView;

    SeekBarListener(PlayerView playerview) {
        playerView = playerview;
    }

    @Override
	public void onProgressChanged(VerticalSeekBar verticalseekbar, int i, boolean flag) {
        Logger.info((new StringBuilder("progress=")).append(i).toString());
        // Volume 0 shows the mute icon; any other value shows volume-on.
        if (i == 0) {
            playerView.muteButton.setBackgroundResource(Drawables.volumeMute);
        } else {
            playerView.muteButton.setBackgroundResource(Drawables.volumeOn);
        }
        // Every change restarts the auto-hide delay; 0x7d0 is 2000.
        playerView.hideVolumeDelayed(0x7d0);
    }

    @Override
	public void onStartTrackingTouch(VerticalSeekBar verticalseekbar) {
    }

    @Override
	public void onStopTrackingTouch(VerticalSeekBar verticalseekbar) {
    }
}
