/*
 * Shares one SettingInfo across the app. On the first call, getSettingInfo loads it from
 * ConfigPrefs and caches it. Each non-null listener that is notified first saves the value and
 * then receives it.
 */
package com.calrazo.tv.system.observable;

import com.calrazo.tv.model.SettingInfo;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.system.settings.SettingListener;

public class SettingObservable extends BaseObservable<SettingInfo, SettingListener>
{
    private static SettingObservable instance = new SettingObservable();

    public static synchronized SettingObservable getInstance()
    {
        return instance;
    }
    
    @Override
    protected void notifyObserver(SettingListener obj, SettingInfo value) {
        if (obj != null) {
            // The save runs once per non-null listener, so three listeners mean three saves of the
            // same value.
            ConfigPrefs.saveSettings(value);
            obj.onSettingChanged(value);
        }
    }

    public synchronized SettingInfo getSettingInfo() {
        // After the first load, later calls return the cached object without reading ConfigPrefs
        // again.
        if (value != null) {
            return value;
        }
        else {
            value = new SettingInfo();
            value = ConfigPrefs.loadSettings(value);
            return value;
        }
    }
}
