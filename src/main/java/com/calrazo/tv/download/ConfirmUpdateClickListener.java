/*
 * On click, cancels the static upgrade dialog, clears the stored upgrade state and then calls
 * checkSpaceAndStart, the accepting counterpart of CancelUpdateClickListener.
 */
package com.calrazo.tv.download;

import android.view.View;

class ConfirmUpdateClickListener implements android.view.View.OnClickListener {

    final CheckService service;

    ConfirmUpdateClickListener(CheckService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        CheckService.upgradeDialog.cancel();
        service.clearUpgradeState();
        service.checkSpaceAndStart();
    }
}
