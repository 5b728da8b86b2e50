package com.calrazo.tv.download;

import android.widget.CompoundButton;

import com.calrazo.tv.model.UpGradeTjAppInfo;

class SecondAppCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final CheckService service;

    SecondAppCheckListener(CheckService service) {
        super();
        this.service = service;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            service.skippedApps.add((UpGradeTjAppInfo) service.tjAppList.get(1));
        } else if (isChecked) {
            service.skippedApps.remove(service.tjAppList.get(1));
        }
    }
}
