/*
 * Compares an update version code stored in sp_config with the installed app's version code.
 */
package com.calrazo.tv.prefs;

import android.content.Context;

import com.calrazo.tv.system.Application;
import com.calrazo.tv.utils.DeviceInfo;

public class UpdateVersionPrefs {
    /**
     * 未保存时返回 -257
     */
    public static int getUpdateVersionCode() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE)
                .getInt("sp_update_version_code", -257);
    }

    /**
     * Returns -257 when no code is stored, -256 when the stored code equals
     * DeviceInfo.getVersionCode(), and -258 otherwise. For example, stored 12 with installed 12
     * gives -256, and stored 13 gives -258.
     */
    public static  int getUpdateState() {
        if (getUpdateVersionCode() == -257) {
            return -257;
        } else if (getUpdateVersionCode() == DeviceInfo.getVersionCode()) {
            return -256;
        } else {
            return -258;
        }
    }
}
