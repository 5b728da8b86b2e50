/*
 * Counts down while the resume dialog is open, refreshing the continue button with the seconds
 * left, and on finish acts for the user. It seeks to the saved play time, or calls onRetry when
 * there is none.
 */
package com.calrazo.tv.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.calrazo.tv.ResourceIds;

public class AutoPlayCountDownTimer extends CountDownTimer {
    final PlayerActivity activity;

    public AutoPlayCountDownTimer(PlayerActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Acts only while the dialog is still open. If the user already chose an option, the
        // dialog is gone and the timer does nothing.
        if (this.activity.resumeDialog != null && this.activity.resumeDialog.isShowing()) {
            this.activity.resumeDialog.dismiss();
            if (this.activity.mHistoryItem == null || TextUtils.isEmpty(this.activity.mHistoryItem.getPlaytimes())) {
                this.activity.onRetry();
            } else {
                try {
                    int playtimes = Integer.parseInt(this.activity.mHistoryItem.getPlaytimes());
                    // The flag is set before onProgressChanged so the progress callback treats the
                    // coming position change as this resume jump.
                    this.activity.playtimesSkip = true;
                    this.activity.onProgressChanged(playtimes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.activity.mHistoryItem = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows 4 on the button.
        if (this.activity.historyView != null) {
            ((Button) this.activity.historyView.findViewById(ResourceIds.continuePlayButton)).setText("继续播放(" + (millisUntilFinished / 1000) + ")");
        }
    }
}
