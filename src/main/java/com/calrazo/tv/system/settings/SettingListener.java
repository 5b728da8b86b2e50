/*
 * Callback that receives the new SettingInfo when a setting changes.
 */
package com.calrazo.tv.system.settings;

import com.calrazo.tv.model.SettingInfo;

public interface SettingListener
{
    public void onSettingChanged(SettingInfo setting); //设置改变事件
}
