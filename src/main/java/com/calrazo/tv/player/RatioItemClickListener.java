package com.calrazo.tv.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Applies the tapped row as the new playback ratio.
 */
class RatioItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerView playerView;
    private final TextView ratioLabel;

    RatioItemClickListener(PlayerView playerview, TextView textview) {
        playerView = playerview;
        ratioLabel = textview;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (playerView.menuDialog != null) {
            playerView.menuDialog.dismiss();
        }
        // The row position is used directly as the ratio value; reselecting the current one
        // changes nothing.
        if (playerView.playInfo.getPlayVideoRadio() != i) {
            playerView.playInfo.setPlayVideoRadio(i);
            // The label and PlayInfo are updated before the listener is told.
            ratioLabel.setText(playerView.getRatioText());
            if (playerView.listener != null) {
                playerView.listener.onRatioSelected(i);
            }
        }
    }
}
