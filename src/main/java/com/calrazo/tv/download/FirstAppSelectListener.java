package com.calrazo.tv.download;

import android.widget.CompoundButton;

import com.calrazo.tv.model.UpGradeTjAppInfo;

class FirstAppSelectListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final CheckService service;

    FirstAppSelectListener(CheckService service) {
        super();
        this.service = service;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            service.skippedApps.add((UpGradeTjAppInfo) service.tjAppList.get(0));
        } else if (isChecked) {
            service.skippedApps.remove(service.tjAppList.get(0));
        }
    }
}
