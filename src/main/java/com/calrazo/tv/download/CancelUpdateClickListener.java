/*
 * On click, cancels the static upgrade dialog and then calls saveUpgradeVersion, the same steps
 * ExitKeyListener takes on BACK or HOME.
 */
package com.calrazo.tv.download;

import android.view.View;

class CancelUpdateClickListener implements android.view.View.OnClickListener {

    final CheckService service;

    CancelUpdateClickListener(CheckService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        CheckService.upgradeDialog.cancel();
        service.saveUpgradeVersion();
    }
}
