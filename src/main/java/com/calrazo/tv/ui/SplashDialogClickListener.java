package com.calrazo.tv.ui;

import android.view.View;

/**
 * Closes the upgrade dialog and finishes SplashActivity.
 */
class SplashDialogClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashDialogClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Assumes networkDialog is not null whenever this listener can fire.
        this.activity.networkDialog.dismiss();
        this.activity.finish();
    }
}
