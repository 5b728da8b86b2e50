/*
 * Progress dialog key listener: if upgradeData.getForce() equals forceValue, BACK is consumed by
 * returning true and the dialog stays; otherwise BACK dismisses it, and false lets normal key
 * handling go on.
 */
package com.calrazo.tv.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements android.content.DialogInterface.OnKeyListener {

    final CheckService service;

    DismissKeyListener(CheckService service) {
        this.service = service;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (service.forceValue.equals(service.upgradeData.getForce()) && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            service.progressDialog.dismiss();
        }
        return false;
    }
}
