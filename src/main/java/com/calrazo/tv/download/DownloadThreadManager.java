/*
 * Downloads one file over a URLConnection on a background thread, writes it to
 * FileUtil.downloadedApkFile and reports progress and failures through a DownloadListener. A
 * single process-wide instance holds a volatile stopped flag: startDownload clears it and spawns
 * the thread, stopDownload sets it from any thread, and the copy loop checks it before each read.
 * Because downloadFile sets the flag again in its finally block, each startDownload makes one
 * attempt and the thread then exits. Codes passed to onStatusChanged follow the DownloadListener
 * contract.
 */
package com.calrazo.tv.download;

import com.calrazo.tv.utils.FileUtil;
import com.calrazo.tv.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/*
 * 下载线程
 */
public class DownloadThreadManager {
    private static DownloadThreadManager instance = null;
    volatile boolean stopped = true;

    /**
     * Synchronized so two first callers cannot create two instances.
     */
    public static synchronized DownloadThreadManager getInstance() {
        if (instance == null) {
            instance = new DownloadThreadManager();
        }
        return instance;
    }

    public void startDownload(final DownloadListener downloadListener,
            final String downUrl) {
        // Cleared before the thread starts so the first check in run does not return at once.
        stopped = false;
        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                while (true) {
                    if (stopped) {
                        return;
                    }
                    downloadFile(downloadListener, downUrl);
                }
            }
        };
        downloadThread.start();
    }

    public void stopDownload() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    final void downloadFile(DownloadListener downloadListener, String downUrl) {
        URL url;
        URLConnection conn;
        int fileSize;
        FileOutputStream fos = null;
        InputStream is = null;
        int downloaded = 0;
        File fileFullPathName = null;
        try {

            url = new URL(downUrl);
            conn = url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(5000);
            conn.connect();
            fileSize = conn.getContentLength();
            // getContentLength returns -1 when the server sends no length; that case and an empty
            // body both end here and are reported as 103 by the generic catch.
            if (fileSize <= 0) {
                throw new RuntimeException("file size is 0");
            }
            downloadListener.onProgress(0, fileSize);
            is = conn.getInputStream();
            if (is == null) {
                throw new RuntimeException("stream is null");
            }
            fileFullPathName = FileUtil.downloadedApkFile;
            if (fileFullPathName == null) {
                throw new RuntimeException("downloaded file path is empty!");
            }
            if (fileFullPathName.exists()) {
                fileFullPathName.createNewFile();
            }
            fos = new FileOutputStream(fileFullPathName);
            // A 1 MiB buffer; a read may return fewer bytes, so only numread bytes are written and
            // counted, e.g. reads of 1048576 and 500000 report 1048576 then 1548576.
            final int size = 1024 * 1024;
            byte[] buf = new byte[size];
            int numread;
            while (!stopped
                    && ((numread = is.read(buf)) > 0)) {
                fos.write(buf, 0, numread);
                fos.flush();
                downloaded += numread;
                downloadListener.onProgress(downloaded, fileSize);
            }
            FileUtil.chmod("644", fileFullPathName.getAbsolutePath());
            fos.flush();
            // stopped is still false after a normal end of stream, so only a cancel reaches this
            // branch, which reports 301 and deletes the partial file.
            if (stopped) {
                Logger.log("线程已被取消");
                // 下载已取消
                downloadListener.onStatusChanged(301);
                if (fileFullPathName != null) {
                    fileFullPathName.delete();
                }

            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadListener.onStatusChanged(103);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            downloadListener.onStatusChanged(101);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            downloadListener.onStatusChanged(101);
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onStatusChanged(103);
        } catch (SpaceNotEnoughException e) {
            e.printStackTrace();
            downloadListener.onStatusChanged(102);
        } catch (Exception e) {
            e.printStackTrace();
            downloadListener.onStatusChanged(103);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // Reset on every exit path, success or failure, which also ends the loop in the thread
            // started by startDownload.
            stopped = true;
            Logger.log("线程Finally了");
        }
    }

}
