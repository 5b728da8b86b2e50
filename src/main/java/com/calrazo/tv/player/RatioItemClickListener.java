/*
 * Item-click handler for the ratio list. It stores the clicked position as the new ratio, updates
 * the label and notifies the PlayerView listener.
 */
package com.calrazo.tv.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class RatioItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerView playerView;
    private final TextView ratioLabel;

    RatioItemClickListener(PlayerView playerView, TextView ratioLabel) {
        this.playerView = playerView;
        this.ratioLabel = ratioLabel;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (playerView.menuDialog != null) {
            playerView.menuDialog.dismiss();
        }
        // The list position is the ratio value itself. Clicking the current ratio only dismisses
        // the dialog.
        if (playerView.playInfo.getPlayVideoRadio() != position) {
            playerView.playInfo.setPlayVideoRadio(position);
            // The label is set after the new ratio is stored in playInfo, and the listener is told
            // last.
            ratioLabel.setText(playerView.getRatioText());
            if (playerView.listener != null) {
                playerView.listener.onRatioSelected(position);
            }
        }
    }
}
