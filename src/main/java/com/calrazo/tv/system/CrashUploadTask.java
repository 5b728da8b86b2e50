/*
 * Background task that gzips the crash log into the app-private file upload.cache and POSTs the
 * compressed bytes, with device id, OS, source type and version as query parameters. The log and
 * its gzip copy are deleted after an HTTP 200 or when the gzip exceeds 2 MB; any other status or
 * an exception leaves the log for a later attempt. CrashHandler.sendPendingReports starts it.
 */
package com.calrazo.tv.system;

import android.content.Context;
import android.os.AsyncTask;

import com.calrazo.tv.http.HttpClientFactory;
import com.calrazo.tv.utils.DeviceInfo;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class CrashUploadTask extends AsyncTask<Void, Void, Void> {
	private final Context context;
	CrashUploadTask(Context ctx) {
		this.context = ctx;
	}

	@Override
	protected Void doInBackground(Void... args) {
		FileInputStream is = null;

		try {
			File file = new File(CrashHandler.getLogFilePath());
			// Nothing is sent for a missing, empty or unreadable log.
			if (!file.exists() || file.length() <= 0 || !file.canRead()) {
				return null;
			}
			//压缩文件
			File gzipFile = context.getFileStreamPath("upload.cache");
			// Removes the copy left by an earlier attempt before compressing again.
			if(gzipFile != null) {
				gzipFile.delete();
			}
			ZipUtil.gzipFile(file, gzipFile);
			Logger.debug("CrashHandler", "file path  = " + gzipFile.getAbsolutePath() + " file length : " + gzipFile.length());
			//压缩文件后大小大于2M不上传
			if (gzipFile.length() > 2 * 1024 * 1024) {
				file.delete();
				gzipFile.delete();
				Logger.info(" gzip file len > 2M");
				return null;
			}
			
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("mid", DeviceInfo.getDeviceId()));
			pairs.add(new BasicNameValuePair("Os", "Android"));
			pairs.add(new BasicNameValuePair("SrcType", "tv_dump"));
			pairs.add(new BasicNameValuePair("Version", DeviceInfo.getVersionName()));
			String uploadUrl = "http://feedback.example/intf/UploadAction";
			// Parameters are URL-encoded in UTF-8 into the query string, such as
			// mid=...&Os=Android&SrcType=tv_dump&Version=...; the body carries only the gzip
			// bytes.
			String part = URLEncodedUtils.format(pairs, "utf-8");
			uploadUrl += "?" + part;
			Logger.debug("CrashHandler", "uploadUrl = " + uploadUrl);
			HttpClient httpClient = HttpClientFactory.getHttpClient();
			HttpPost httpPost = new HttpPost(uploadUrl);
			is = new FileInputStream(gzipFile);
			//文件是压缩文件
			InputStreamEntity isEntity = new InputStreamEntity(is, gzipFile.length());
			httpPost.setEntity(isEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
            Logger.debug("CrashHandler", "statusCode = " + statusCode);
			if (statusCode == 200) {
                Logger.debug("CrashHandler", "response string = " + EntityUtils.toString(response.getEntity()));
				file.delete();
                gzipFile.delete();
			} else {
				// Consuming the body on a non-200 status releases the connection; the log stays
				// for the next sendPendingReports.
				EntityUtils.consume(response.getEntity());
			}
			
		} catch (Exception e) {
            // Any failure is only logged and the log is left in place, so a later call retries it.
            Logger.debug("CrashHandler", e.getMessage(), e);
		}finally{
			try {
				if(is != null){
					is.close();
				}
			}catch (Exception e) {
			}

		}
		
		return null;
	}
}
