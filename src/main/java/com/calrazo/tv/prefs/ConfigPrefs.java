/*
 * Static accessors over two SharedPreferences files. sp_config holds individual device, update and
 * playback values, each under its own key. sp_setting holds the four settings that saveSettings
 * and loadSettings write and read together. Every setter writes with commit, which returns only
 * after the write is done, so a following getter sees the new value. When a key is missing,
 * getters fall back to defaults: an empty string for most strings, 0 for ints, and "default" for
 * the play cpu. Every method needs Application.getInstance() to be available.
 */
package com.calrazo.tv.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calrazo.tv.model.SettingInfo;
import com.calrazo.tv.system.Application;

public class ConfigPrefs {

    /**
     * Returns sp_config, the same file the other config methods open by name.
     */
    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
    }

    public static void setImei(String value) {
        // commit writes on the calling thread, and its boolean result is not checked here.
        Editor editor = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
        editor.putString("config_imei", value);
        editor.commit();
    }

    public static String getImei() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getString(
                "config_imei", "");
    }

    public static void setMac(String value) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
        editor.putString("config_mac", value);
        editor.commit();
    }

    public static String getMac() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getString(
                "config_mac", "");
    }

    /**
     * Stored as an int; getProportion returns 0 when nothing has been saved.
     */
    public static void setProportion(int proportion) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
        editor.putInt("config_proportion", proportion);
        editor.commit();
    }

    public static int getProportion() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getInt(
                "config_proportion", 0);
    }

    /**
     * Stored as a plain string, so the format is whatever the caller passes, and getUseTime
     * returns an empty string before the first save.
     */
    public static void setUseTime(String value) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
        editor.putString("config_usetime", value);
        editor.commit();
    }

    public static String getUseTime() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getString(
                "config_usetime", "");
    }

    public static void setSplashImageUrl(String value) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
        editor.putString("config_splash_image_url", value);
        editor.commit();
    }

    public static String getSplashImageUrl() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getString(
                "config_splash_image_url", "");
    }
    
    /**
     * Kept as a string exactly as given, with an empty string returned when it has never been set.
     */
    public static void setServerVersion(String value){
        Editor editor = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
        editor.putString("config_server_version", value);
        editor.commit();
        
    }
    
    public static String  getServerVersion(){
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getString("config_server_version","");
    }
    //稍后更新的时间 
    public static void setLaterUpdateTime(String value){
        Editor editor = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
        editor.putString("config_later_update_time", value);
        editor.commit();
    }
    
    public static String  getLaterUpdateTime(){
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getString("config_later_update_time","");
    }

    /**
     * Settings go to sp_setting, a separate file from sp_config, so the two sets of keys never
     * collide.
     */
    public static void saveSettings(SettingInfo info) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_setting", Context.MODE_PRIVATE).edit();
        editor.putInt("setting_key_quality", info.getVideoQuality());
        editor.putInt("setting_key_video_level", info.getVideoLevel());
        editor.putBoolean("setting_key_jump_over", info.isJumpOver());
        // saveSettings and loadSettings use this exact key string, capital S included, so both
        // must change together.
        editor.putBoolean("Setting_key_sound", info.isKeySound());
        editor.commit();
    }
    
    /**
     * Fills the passed-in object and returns that same object. On first run the values are level
     * 0, quality 0, jump-over off and key sound on.
     */
    public static SettingInfo loadSettings(SettingInfo info){
        
        SharedPreferences prefs  = Application.getInstance().getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
        
        info.setVideoLevel(prefs.getInt("setting_key_video_level", 0));
        info.setVideoQuality(prefs.getInt("setting_key_quality", 0));
        info.setIsJumpOver(prefs.getBoolean("setting_key_jump_over", false));
        info.setIsKeySound(prefs.getBoolean("Setting_key_sound", true));
        
        return info;
    }
    
    public static void setPlayCpu(String value){
        Editor editor = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
        editor.putString("config_play_cpu", value);
        editor.commit();
    }
    
    public static String  getPlayCpu(){
        // Unlike the other string getters, the fallback is "default" rather than an empty string.
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getString("config_play_cpu", "default");
    }
    
    /**
     * Uses the same sp_config file through getPrefs. A value that was never set reads back as 0.
     */
    public static void setServerDiffTime(int diffTime) {
        getPrefs().edit().putInt("key_server_diff_time", diffTime).commit();
    }

    public static int getServerDiffTime() {
        return getPrefs().getInt("key_server_diff_time", 0);
    }
}
