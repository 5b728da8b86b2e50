/*
 * Same mapping for tjAppList.get(0): an unchecked box puts the first entry into skippedApps and a
 * checked one takes it out; index 0 must exist when this fires.
 */
package com.calrazo.tv.download;

import android.widget.CompoundButton;


class FirstAppSelectListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final CheckService service;

    FirstAppSelectListener(CheckService service) {
        this.service = service;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            service.skippedApps.add(service.tjAppList.get(0));
        } else {
            service.skippedApps.remove(service.tjAppList.get(0));
        }
    }
}
