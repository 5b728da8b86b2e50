/*
 * Singleton uncaught-exception handler that builds a crash record of timestamp, signature hash,
 * device details and stack trace, appends it to the crash log when external storage is mounted,
 * then hands the exception on to the previous default handler. Application installs it at startup;
 * sendPendingReports starts CrashUploadTask, which uploads and deletes that same log.
 */
package com.calrazo.tv.system;

import android.content.Context;

import com.calrazo.tv.utils.CachePaths;
import com.calrazo.tv.utils.DeviceInfo;
import com.calrazo.tv.utils.FileUtil;
import com.calrazo.tv.utils.HashUtil;
import com.calrazo.tv.utils.Logger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler  implements Thread.UncaughtExceptionHandler {
	
	private static CrashHandler INSTANCE = new CrashHandler();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
		// Captured when INSTANCE is created, which happens before this handler can be installed,
		// so forwarding reaches the earlier default and not this object again.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}
	
	public static String getLogFilePath(){
		// The same path is read by CrashUploadTask, so records written here are what gets
		// uploaded.
		return CachePaths.crashLogFilePath("log.txt");
	}
	
	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String deviceInfo = buildDeviceInfo();		
		String errorMessage = getStackTrace(ex);
		StringBuffer msg = new StringBuffer();
		msg.append("------------------------------------------------------------------------\n");
		msg.append(dateFormat.format(new Date()));
		msg.append("\n------------------------------------------------------------------------\n");
		// The signature is the MD5 hex of a fixed seed plus the header built so far, the separator
		// lines and timestamp, so it changes with each crash time.
		msg.append("signature:" + HashUtil.md5Hex("<signature-seed>" + msg.toString()));
		
		msg.append("\n------------------------------------------------------------------------\n");
		msg.append(deviceInfo + "\n\n" + errorMessage + "\n");
		
		//先创建日志目录
		if(DeviceInfo.isSdCardMounted()){
			File logDir =CachePaths.crashLogDirectory();
			
			if(!logDir.exists()){
				logDir.mkdirs();
			}
			
			// Appends, so records from several crashes pile up in one file until CrashUploadTask
			// deletes it.
			FileUtil.writeStringToFile(getLogFilePath(), msg.toString(),true);
		}
		
		msg.append("\n\n");
		Logger.debug("CrashHandler", "write error msg");
		
		//交由系统默认的异常处理器处理 (a host may have none)
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private String getStackTrace(Throwable ex){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}
	
	private String buildDeviceInfo(){
		StringBuffer strBuilder = new StringBuffer();
		strBuilder.append("MANUFACTURER:" + DeviceInfo.getManufacturer()).append("\n");
		strBuilder.append("MODEL:" + DeviceInfo.getModel()).append("\n");
		strBuilder.append("IMEI:" + DeviceInfo.getImei()).append("\n");
		strBuilder.append("channel:" + DeviceInfo.getOperatorCode()).append("\n");
		strBuilder.append("AndroidSDK:" + DeviceInfo.getSdkVersion()).append("\n");
		strBuilder.append("ClientVer:" + DeviceInfo.getFormattedVersion()).append("\n");
		strBuilder.append("Time:" + dateFormat.format(new Date())).append("\n");
		return strBuilder.toString();
	}
	
	//执行上传
	public static void sendPendingReports(Context context) {
		// Crash records are only written while storage is mounted, so without it there is nothing
		// to send.
		if(!DeviceInfo.isSdCardMounted()){
			return;
		}
		new CrashUploadTask(context).execute();
	}
}
