/*
 * Item-click handler for the source list. It dismisses the menu and then either rejects an
 * incomplete source with a toast or tells PlayerView to switch to the clicked source.
 */
package com.calrazo.tv.player;

import android.view.View;
import android.widget.AdapterView;

import com.calrazo.tv.ToastMessages;
import com.calrazo.tv.utils.ToastUtils;

class SourceItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerView playerView;

    SourceItemClickListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (playerView.menuDialog != null) {
            playerView.menuDialog.dismiss();
        }
        // Clicking the current source only dismisses the dialog.
        if (playerView.playInfo.getSourcePostion() != position) {
            // An incomplete source shows a short toast and keeps the current source.
            if (playerView.isSourceIncomplete(position)) {
                ToastUtils.showShortRes(ToastMessages.sourceIncomplete);
                return;
            }
            // The clicked list index is passed as the new source position.
            playerView.seekToPosition(position);
        }
    }
}
