/*
 * Click handler that closes the activity's menu dialog, if one exists, and opens the detail screen
 * for the programme now playing. It passes the programme's id and category and marks the source as
 * "poll".
 */
package com.calrazo.tv.module.poll;

import android.content.Intent;
import android.view.View;

import com.calrazo.tv.ui.DetailActivity;

class DetailClickListener implements View.OnClickListener {
    final PollPlayActivity activity;
    DetailClickListener(PollPlayActivity pollPlayActivity) {
        activity = pollPlayActivity;
    }
    @Override
    public void onClick(View v) {
        if (activity.menuDialog != null) {
            activity.menuDialog.dismiss();
        }
        // With no current order the click only dismisses the dialog.
        if (activity.currentOrder != null) {
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("id", activity.currentOrder.getId());
            intent.putExtra("cat", activity.currentOrder.getCat());
            intent.putExtra("fp", "poll");
            activity.startActivity(intent);
        }
    }

}
