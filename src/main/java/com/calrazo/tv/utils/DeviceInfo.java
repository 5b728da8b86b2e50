/*
 * Gathers device and app identity: a persistent IMEI-style identifier, MAC address, package
 * version, storage root, build and CPU details, and checks on which activity is in front. The IMEI
 * and MAC are resolved once and cached in static fields, first from ConfigPrefs, then from the
 * system service, with a fallback value, and values not already in ConfigPrefs are saved there so
 * they survive restarts. getDeviceId and getDeviceFingerprint combine these lookups into single
 * strings. Every method that reaches a system service goes through Application.getInstance(), so
 * it must be set up before they are called.
 */
package com.calrazo.tv.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.calrazo.tv.ToastMessages;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.system.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class DeviceInfo {

	private static String operatorCode = "41003";
	private static String imei = null;
	@SuppressWarnings("unused")
	private static String imsi = null;
	private static String macAddress = null;
	private static String packageName = null;
	private static String versionName = null;
	private static String storageDirectory = null;

	private static int versionCode = 0;

	@SuppressWarnings("unused")
	private static int screenWidth = -1;
	@SuppressWarnings("unused")
	private static int screenHeight = -1;

	@SuppressWarnings("unused")
	private static int statusBarHeight = -1;

	public static String getOperatorCode() {
		return operatorCode;
	}

	/**
	 * Resolution order is the cached field, then ConfigPrefs, then TelephonyManager.getDeviceId,
	 * then a generated value of current millis followed by a random number below 1,000,000, e.g.
	 * millis 1000 and random 42 give "100042". Synchronized so concurrent first calls do not
	 * generate and store two different values.
	 */
	public synchronized static String getImei() {
		if (imei == null) {
			String imeiGot = ConfigPrefs.getImei();
			if (imeiGot == null || imeiGot.equals("")) {
				TelephonyManager manager = (TelephonyManager) Application
						.getInstance().getApplicationContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				imeiGot = manager.getDeviceId();
				if (imeiGot == null || imeiGot.equals("")) {
					Random random = new Random();
					imeiGot = System.currentTimeMillis() + ""
							+ random.nextInt(1000000);
					imei = imeiGot;
					ConfigPrefs.setImei(imei);
					Logger.info("calrazo_tv", "[System]本机IMEI(2)号为:" + imei);
				} else {
					imei = imeiGot;
					ConfigPrefs.setImei(imei);
					Logger.info("calrazo_tv", "[System]本机IMEI(1)号为:" + imei);
				}
			} else {
				imei = imeiGot;
				Logger.info("calrazo_tv", "[System]本机IMEI(3)号为:" + imei);
			}
		}
		if (imei == null || imei.equals("")) {
			Random random = new Random();
			imei = System.currentTimeMillis() + "" + random.nextInt(1000000);
			ConfigPrefs.setImei(imei);
		}
		return imei;
	}

	/**
	 * When neither ConfigPrefs nor WifiManager supplies a value, "mac unknown" is stored in the
	 * field and in ConfigPrefs, so later calls and later runs reuse it instead of querying
	 * WifiManager again.
	 */
	public synchronized static String getMacAddress() {
		if (macAddress == null) {
			String macGot = ConfigPrefs.getMac();
			if (macGot == null || macGot.equals("")) {
				WifiManager manager = (WifiManager) Application.getInstance()
						.getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = manager.getConnectionInfo();
				macGot = info.getMacAddress();
				if (macGot == null || macGot.equals("")) {
					macGot = "mac unknown";
				} else {
					Logger.info("calrazo_tv", "[System]本机MAC为:" + macGot);
				}
				macAddress = macGot;
				ConfigPrefs.setMac(macAddress);
			} else {
				macAddress = macGot;
			}
		}
		return macAddress;
	}

	/**
	 * Zero or null means not loaded yet; loadPackageInfo fills all three fields at once, so the
	 * first of these getters to run also loads the others.
	 */
	public static int getVersionCode() {
		if (versionCode == 0) {
			loadPackageInfo();
		}
		return versionCode;
	}

	public static String getVersionName() {
		if (versionName == null) {
			loadPackageInfo();
		}
		return versionName;
	}

	public static String getPackageName() {
		if (packageName == null) {
			loadPackageInfo();
		}
		return packageName;
	}

	/**
	 * packageName is set before the lookup, so it is filled even if getPackageInfo throws
	 * NameNotFoundException, in which case version code and name keep their defaults.
	 */
	public static void loadPackageInfo() {
		Context context = Application.getInstance();
		packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_CONFIGURATIONS);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug("MobileUtil", e.toString(), e);
		}
	}

	/**
	 * Inserts a dot before the last digit, then another before the last three characters of the
	 * result; e.g. 123 becomes 12.3 then 1.2.3, and 1024 becomes 102.4 then 10.2.4. A two-digit
	 * code such as 12 gives ".1.2", and a one-digit code reaches a negative index and throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getFormattedVersion() {
		StringBuffer version = new StringBuffer(String.valueOf(getVersionCode()));
		version.insert((version.length() - 1), ".");
		version.insert((version.length() - 3), ".");
		return version.toString();
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}

	/**
	 * The external storage root is cached with a trailing separator; each call rechecks canWrite
	 * and, if the cached path is not writable, switches to the app's internal cache directory,
	 * which then stays cached for later calls.
	 */
	public static String getStorageDirectory() {
		if (storageDirectory == null || storageDirectory.equals("")) {
			storageDirectory = Environment.getExternalStorageDirectory()
					.getPath();
			// Compares the last character with File.separator, so /sdcard becomes /sdcard/ while
			// /sdcard/ is left as is.
			if (!storageDirectory
					.substring(storageDirectory.length() - 1, storageDirectory.length())
					.equals(File.separator)) {
				storageDirectory += File.separator;
			}
		}

		if (storageDirectory != null) {
			File storePath = new File(storageDirectory);

			if (!storePath.canWrite()) {
				storageDirectory = Application.getInstance().getCacheDir()
						.getAbsolutePath()
						+ File.separator;
			}
		}
		return storageDirectory;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) Application.getInstance()
				.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) yields at most the top task; an empty list means not in front.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo == null || taskInfo.isEmpty()) {
			return false;
		}
		// Only the package of the top activity is compared, so any activity of this app on top
		// counts as foreground.
		String packageName = ((taskInfo.get(0).topActivity)
				.getPackageName());
		if (packageName != null && packageName.equals(Application.getInstance()
				.getApplicationContext().getPackageName())) {
			return true;
		}
		return false;
	}

	public static boolean isTopActivity(String activityInfo) {
		ActivityManager am = (ActivityManager) Application.getInstance()
				.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		String topActivityName = null;
		if (taskInfo != null && !taskInfo.isEmpty()) {
			topActivityName = (taskInfo.get(0).topActivity.toString());
		}
		if (topActivityName == null) {
			return false;
		}
		// Matches by substring of the ComponentName string, so a short argument such as a simple
		// class name also matches any other top activity whose name contains it.
		if (topActivityName.contains(activityInfo)) {
			return true;
		}
		return false;
	}

	/**
	 * MAC and IMEI are concatenated without a separator before hashing, so the id stays stable
	 * only as long as both cached values do.
	 */
	public static String getDeviceId() {
		String macAddress = getMacAddress();
		String imei = getImei();
		return HashUtil.md5Hex(new StringBuilder().append(macAddress)
				.append(imei).toString());
	}

	public static long getTotalRxKb() {
		PackageManager pm = Application.getInstance()
				.getApplicationContext().getPackageManager();
		try {
			pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Device-wide bytes received since boot, divided by 1024 with truncation; e.g. 5000 bytes
		// gives 4, and the platform's -1 for unsupported gives 0.
		return TrafficStats.getTotalRxBytes() / 1024;
	}

	/**
	 * Scans /proc/cpuinfo for the first line containing "Hardware" and returns the text after the
	 * colon with spaces replaced by underscores, e.g. "Hardware : Foo Bar" gives "Foo_Bar";
	 * returns null when the file cannot be opened or no line matches.
	 */
	public static String getCpuName() {

		FileReader fr = null;
		BufferedReader br = null;
		String cpuName = null;

		try {
			fr = new FileReader("/proc/cpuinfo");
			try {
				br = new BufferedReader(fr);
				String line;
				while ((line = br.readLine()) != null) {
					if (line.contains("Hardware")) {
						Logger.debug("getCpuName", line);
						// Falls back to the whole line when it has no single "key: value" split
						cpuName = line;
						String[] splits = line.split(":");
						if (splits != null && splits.length == 2) {
							cpuName = splits[1].trim();
							cpuName = cpuName.replace(" ", "_");
						}
						break;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null) {
						br.close();
					}
					if (fr != null) {
						fr.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return cpuName;
	}
	
	/**
	 * e.g. model "AB-1 Pro" and CPU "Foo_Bar" give "ab_1_pro@foo_bar"; a null part is appended as
	 * "null" by StringBuilder.
	 */
	public static String getDeviceFingerprint() {
		String model = getModel();
		String cpuName = getCpuName();
		
		model = model != null ? model.trim().replace("-", "_").replace(" ", "_") : model;
		cpuName = cpuName != null ? cpuName.trim().replace(" ", "_"): cpuName;
		return new StringBuilder().append(model).append("@").append(cpuName).toString().toLowerCase();
	}
	
	public final static String getAppName() {
		return Application.getInstance().getString(ToastMessages.appName);
	}
}
