package com.calrazo.tv.download;

/**
 * Both callbacks are invoked on the download thread, not the UI thread.
 */
public interface DownloadListener {

	/**
	 * 
	 * @param current
	 *            已下载数据量,单位(byte)
	 * @param total
	 *            总数据量,单位(byte)
	 */
	public void onProgress(int current, int total);

	/**
	 * @param status
	 *            101 网络超时, 102 空间不足, 103 下载失败, 301 下载已取消
	 */
	public void onStatusChanged(int status);
}
