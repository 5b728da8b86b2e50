/*
 * Persists a splash object as a serialized string in ConfigPrefs and reads it back, using
 * FileUtil's string serialization in both directions. Failures are logged and leave the stored
 * value unchanged or give a null Splash.
 */
package com.calrazo.tv.utils;

import com.calrazo.tv.model.Splash;
import com.calrazo.tv.prefs.ConfigPrefs;

public class SplashCache {

	private static final String TAG = SplashCache.class.getSimpleName();

	/**
	 * Accepts any Object, but loadSplash casts back to Splash, so storing another type makes later
	 * loads return null.
	 */
	public static void saveSplash(Object splash) {
		try {
			String cachedSplash = FileUtil.serializeToString(splash);
			ConfigPrefs.setSplashImageUrl(cachedSplash);
		} catch (Exception e) {
			Logger.warn(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	public static Splash loadSplash() {
		Splash splash = null;
		try {
			splash = (Splash) FileUtil.deserializeFromString(ConfigPrefs
					.getSplashImageUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return splash;
	}
}
