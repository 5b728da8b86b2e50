/*
 * Holds process-wide strings. The mutable public fields start empty and are assigned elsewhere.
 * The final paths are computed once, when the class first loads, from the package name and the
 * storage roots. Loading the class therefore needs Application.getInstance() to be ready.
 */
package com.calrazo.tv.prefs;

import android.os.Environment;

import com.calrazo.tv.system.Application;

public class StoragePaths {
    public static String apkSavePath = "";
    public static String apiPath = "";
    public static String apkUrl = "";
    public static String apkMd5 = "";
    public static String signKey = "";
    public static String appId = "";
    
    /**
     * Read during class initialisation, and every path below depends on it.
     */
    public static final String packageName = Application.getInstance().getApplicationContext().getPackageName();

    /**
     * Example: with storage root /storage/emulated/0 and package p, this gives
     * /storage/emulated/0/p/download/ followed by the apk file name.
     */
    public static final String apkFilePath = new StringBuilder()
            .append(Environment.getExternalStorageDirectory().getAbsolutePath())
            .append("/").append(packageName).append("/download/").append("polltv.apk").toString();
    
    public static final String downloadDir = new StringBuilder()
    .append(Environment.getExternalStorageDirectory().getAbsolutePath())
    .append("/").append(packageName).append("/download/").toString();
    
    public static final String downloadDirAlt = new StringBuilder()
            .append(Environment.getExternalStorageDirectory().getAbsolutePath())
            .append("/").append(packageName).append("/download/").toString();

    /**
     * With a data directory of /data this gives /data/data/, without the package name.
     */
    public static final String dataDir = new StringBuilder()
            .append(Environment.getDataDirectory().getAbsolutePath())
            .append("/").append("data/").toString();
}
