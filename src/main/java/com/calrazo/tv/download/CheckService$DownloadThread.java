/*
 * Downloads one URL into a target file on its own thread, copying the body in 1 MiB chunks until
 * the stream ends or CheckService.downloadCancelled is set, then sets the file mode to 644.
 * Whatever happens, the finally block closes both streams and increments the service's
 * finishedThreads under threadLock. The thread that brings the count up to threadCount calls
 * notify, which wakes the Runnable waiting on that lock. Errors are only printed, so a failed
 * download still counts as finished.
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

public class CheckService$DownloadThread extends Thread {

    public CheckService$DownloadThread(CheckService checkService, String url, File targetFile) {
        this.checkService = checkService;
        this.url = url;
        this.targetFile = targetFile;
    }

    @Override
    public void run() {
        FileOutputStream outputStream = null;
        InputStream stream = null;
        try {
            URL httpUrl = new URL(this.url);
            URLConnection urlConnection = httpUrl.openConnection();
            // 连接超时10秒，读取超时5秒
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.connect();
            // getContentLength gives -1 when the length is unknown, so a response without a
            // declared length is rejected here along with an empty one.
            int totalSize = urlConnection.getContentLength();
            if (totalSize <= 0) {
                throw new RuntimeException("file size is 0");
            }
            stream = urlConnection.getInputStream();
            if (stream != null) {
                if (targetFile == null) {
                    throw new RuntimeException("downloaded file path is empty!");
                }
                // 保存文件
                if (targetFile.exists()) {
                    targetFile.createNewFile();
                }
                outputStream = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024 * 1024];
                int cacheSize = 0;
                int len = 0;
                // The cancel flag is checked only between reads, so a cancel takes effect once the
                // current read returns data or hits the 5 second read timeout.
                while (!CheckService.downloadCancelled) {
                    // read returns -1 at end of stream, which leaves the loop; with a non-empty
                    // buffer it does not return 0.
                    if ((len = stream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                        outputStream.flush();
                        cacheSize = cacheSize + len;
                    } else {
                        break;
                    }
                }
                // This also runs after a cancel, so a partly written file gets mode 644 too.
                FileUtil.chmod("644", targetFile.getAbsolutePath());
                outputStream.flush();
            } else {
                throw new RuntimeException("stream is null");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SpaceNotEnoughException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Logger.log(checkService.finishedThreads + "线程Finally了");
            // The counter changes only while threadLock is held, the same monitor the waiter
            // checks it under, so the last increment and its notify cannot fall between that check
            // and the wait.
            synchronized (checkService.threadLock) {
                checkService.finishedThreads++;
                if (checkService.threadCount == checkService.finishedThreads) {
                    checkService.threadLock.notify();
                }
            }
        }
    }

    private String url = "";
    private File targetFile;
    final CheckService checkService;
}
