package com.calrazo.tv.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitKeyListener implements android.content.DialogInterface.OnKeyListener {

    final CheckService service;

    ExitKeyListener(CheckService service) {
        super();
        this.service = service;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (service.forceValue.equals(service.upgradeData.getForce()) && keyCode == 4) {
            return true;
        }
        if (keyCode == 4 || keyCode == 3) {
            CheckService.upgradeDialog.dismiss();
            service.saveUpgradeVersion();
        }
        return false;
    }
}
