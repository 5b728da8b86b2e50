/*
 * Upgrade dialog key listener: when upgradeData.getForce() equals forceValue, BACK is swallowed by
 * returning true while HOME is not; otherwise BACK or HOME dismisses the dialog and saves the
 * upgrade version, as the cancel button does, then returns false.
 */
package com.calrazo.tv.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitKeyListener implements android.content.DialogInterface.OnKeyListener {

    final CheckService service;

    ExitKeyListener(CheckService service) {
        this.service = service;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (service.forceValue.equals(service.upgradeData.getForce()) && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            CheckService.upgradeDialog.dismiss();
            service.saveUpgradeVersion();
        }
        return false;
    }
}
