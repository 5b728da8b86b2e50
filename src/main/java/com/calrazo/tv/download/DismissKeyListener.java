package com.calrazo.tv.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements android.content.DialogInterface.OnKeyListener {

    final CheckService service;

    DismissKeyListener(CheckService service) {
        super();
        this.service = service;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (service.forceValue.equals(service.upgradeData.getForce()) && keyCode == 4) {
            return true;
        }
        if (keyCode == 4) {
            service.progressDialog.dismiss();
        }
        return false;
    }
}
