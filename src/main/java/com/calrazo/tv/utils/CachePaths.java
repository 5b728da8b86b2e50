/*
 * Builds absolute file paths for cached images, splash and channel data, and crash logs under the
 * storage root given by DeviceInfo.getStorageDirectory. Each cache file name is HashUtil.md5Hex of
 * the source URL plus an extension that differs per kind, so the four caches never share a file
 * name for the same URL.
 */
package com.calrazo.tv.utils;

import java.io.File;

import com.calrazo.tv.prefs.StoragePaths;

public class CachePaths {

    private static final String SEPARATOR = File.separator;
    /**
     * Image caches sit one level deeper, under packageName/data, than the splash, channel and
     * crash log directories.
     */
    private static final String DATA_DIR = StoragePaths.packageName + SEPARATOR + "data";

    public static String smallImageCachePath(String url) {
        // getStorageDirectory ends with a separator, so plain concatenation works; e.g. root
        // /sdcard/ and package x give /sdcard/x/data/small-image-cache/ followed by the hash and
        // .sic.
        String dir = DeviceInfo.getStorageDirectory() + DATA_DIR + SEPARATOR + "small-image-cache/";
        String filename = HashUtil.md5Hex(url) + ".sic";
        return dir + filename;
    }

    public static String largeImageCachePath(String url) {
        String dir = DeviceInfo.getStorageDirectory() + DATA_DIR + SEPARATOR + "large-image-cache/";
        String filename = HashUtil.md5Hex(url) + ".lic";
        return dir + filename;
    }

    public static String splashCachePath(String url) {
        String dir = DeviceInfo.getStorageDirectory() + StoragePaths.packageName + SEPARATOR + "splash/";
        String filename = HashUtil.md5Hex(url) + ".pic";
        return dir + filename;
    }

    public static String channelCachePath(String url) {
        String dir = DeviceInfo.getStorageDirectory() + StoragePaths.packageName + SEPARATOR + "channel/";
        String filename = HashUtil.md5Hex(url) + ".cic";
        return dir + filename;
    }

    public static String crashLogFilePath(String filename) {
        String dir = DeviceInfo.getStorageDirectory() + StoragePaths.packageName + SEPARATOR + "crash_log/";
        return dir + filename;
    }

    /**
     * Same directory as crashLogFilePath, returned as a File; nothing is created on disk here.
     */
    public static File crashLogDirectory() {
        String dir = DeviceInfo.getStorageDirectory() + StoragePaths.packageName + SEPARATOR + "crash_log/";
        return new File(dir);
    }
}
