/*
 * Toggling off adds tjAppList.get(1) to skippedApps and toggling back on removes it, so
 * skippedApps follows this button's last state for the second entry.
 */
package com.calrazo.tv.download;

import android.widget.CompoundButton;


class SecondAppToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final CheckService service;

    SecondAppToggleListener(CheckService service) {
        this.service = service;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            service.skippedApps.add(service.tjAppList.get(1));
        } else {
            service.skippedApps.remove(service.tjAppList.get(1));
        }
    }
}
