/*
 * Downloads images on up to two worker threads that take CommandHolder requests from a shared
 * first-in, first-out queue. Each outcome reaches the caller's ImageCallback through
 * Application.post. enqueue adds a request, evicts the oldest once the queue reaches 40 entries,
 * and starts a thread in the first free slot. Each ImageThread then takes requests through dequeue
 * until the queue is empty, and then clears its slot flag. Callbacks are held by WeakReference, so
 * a callback that has been collected gets no result. The tasks list also serves as the lock for
 * the queue and for the slot hand-off.
 */
package com.calrazo.tv.task;

import android.graphics.Bitmap;

import com.calrazo.tv.command.HttpCommand;
import com.calrazo.tv.command.ImageCallback;
import com.calrazo.tv.http.HttpEngine;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.http.HttpGetEngine;
import com.calrazo.tv.model.CommandHolder;
import com.calrazo.tv.model.HttpResult;
import com.calrazo.tv.model.ImageType;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.ByteArrayBufferPool;
import com.calrazo.tv.system.NetStatusReceiver;
import com.calrazo.tv.utils.BitmapUtils;
import com.calrazo.tv.utils.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class ImageDownloadPool
{
    final String TAG = ImageDownloadPool.class.getSimpleName();

    private static ImageDownloadPool instance = null;

    /**
     * Number of worker slots; the constructor sizes currentTasks, threads and threadRunning from
     * it.
     */
    private final int maxThreads = 2;
    private ArrayList<CommandHolder> tasks = new ArrayList<CommandHolder>();
    /**
     * The request each slot is handling, indexed by the worker's runId.
     */
    CommandHolder[] currentTasks;
    private ImageThread[] threads;
    /**
     * True while a slot's thread is active; enqueue starts a thread only in a slot whose flag is
     * false.
     */
    boolean[] threadRunning;
    /**
     * Cap on queued requests: adding the 40th entry evicts the head, so at most 39 stay queued
     * after enqueue returns.
     */
    private final int maxQueueSize = 40;

    /**
     * Creates the pool on first use; synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized ImageDownloadPool getInstance()
    {
        if (instance == null)
        {
            instance = new ImageDownloadPool();
        }
        return instance;
    }

    public ImageDownloadPool()
    {
        currentTasks = new CommandHolder[maxThreads];
        threads = new ImageThread[maxThreads];
        threadRunning = new boolean[maxThreads];
    }

    /**
     * The callback is wrapped in a WeakReference so the queue does not keep it reachable, and the
     * request is appended at the tail.
     */
    public void enqueue(ImageType type, HttpCommand command, ImageCallback callback)
    {
        synchronized (tasks)
        {
            CommandHolder holder = new CommandHolder(type, command,
                    new WeakReference<ImageCallback>(callback));
            tasks.add(holder);
            // Example: with 39 queued, this add makes 40, so the oldest request is removed and its
            // callback, if still alive, is posted code 102.
            if (tasks.size() >= maxQueueSize)
            {
                CommandHolder toRemove = tasks.remove(0);
                ImageCallback evicted = toRemove.getCallbackRef().get();
                if (evicted != null)
                {
                    postError(evicted, toRemove.getType(), toRemove.getCommand().getTag(),
                            102);
                }
            }
            // Starts at most one thread per call, in the lowest free slot; if both slots are busy,
            // the request waits until a running worker dequeues it.
            for (int i = 0; i < threadRunning.length; i++)
            {
                if (!threadRunning[i])
                {
                    // The flag is set under the lock before start, so a second enqueue cannot pick
                    // the same slot before the new thread runs.
                    threadRunning[i] = true;
                    threads[i] = new ImageThread(this, i);
                    threads[i].start();
                    break;
                }
            }
        }
    }

    /**
     * Removes and returns the head of the queue, or null when it is empty; the worker calls it
     * while already holding this lock, which Java locks allow.
     */
    final CommandHolder dequeue()
    {
        synchronized (tasks)
        {
            if (tasks.size() == 0)
            {
                return null;
            }
            CommandHolder first = tasks.get(0);
            tasks.remove(0);
            return first;
        }
    }

    /**
     * Runs the error callback through Application.post instead of on the worker thread; a null
     * callback is skipped.
     */
    private void postError(final ImageCallback response, final ImageType imageType, final Object tag,
            final int errorCode)
    {
        Application.getInstance().post(new Runnable()
        {

            @Override
            public void run()
            {
                if (response != null)
                {
                    response.onImageError(imageType, tag, errorCode);
                }
            }
        });
    }

    /**
     * Hands a decoded bitmap to the callback in the same way, skipping a null callback.
     */
    private void postResult(final ImageCallback response, final ImageType imageType, final Object tag,
            final Bitmap bitmap)
    {
        Application.getInstance().post(new Runnable()
        {

            @Override
            public void run()
            {
                if (response != null)
                {
                    response.onImageLoaded(imageType, tag, bitmap);
                }
            }
        });
    }

    /**
     * Worker bound to one slot by runId; it loops over queued requests until dequeue returns null
     * or cancel is set.
     */
    private class ImageThread extends Thread
    {

        final ImageDownloadPool pool;
        private int runId = 0;
        private boolean cancel = false;

        public ImageThread(ImageDownloadPool pool, int id)
        {
            super();
            this.pool = pool;
            this.runId = id;
        }

        /**
         * Sets the flag that the loop checks before each dequeue, so a request already taken still
         * runs to its end.
         */
        public void cancel()
        {
            cancel = true;
        }

        /**
         * Loads the saved file without downloading when the command's file already exists.
         */
        public Bitmap getBitmapFromNet(HttpCommand command, ImageCallback callback)
        {
            Bitmap bitmap = null;
            // A file already at the command's path is loaded directly and skips the network.
            if (!command.fileExists()) // 文件是否存在
            {
                HttpEngine httpEngine = new HttpGetEngine(command);
                Logger.info(TAG, "httpEngine = " + httpEngine);
                HttpResult body = httpEngine.execute();
                ByteArrayBuffer bab = body.getBody();
                // Only a successful, non-empty response is decoded, and the bytes are written to
                // the file path only when they decode.
                if (body.getCode() == HttpCode.STATUS_OK && bab != null && bab.length() > 0)
                {
                    // 写图片缓存
                    byte[] buff = bab.toByteArray();
                    bitmap = BitmapUtils.decodeBitmap(buff);
                    if (bitmap != null)
                    {
                        BitmapUtils.saveBitmap(buff, command.getFilePath());
                    }
                }
                // Returns the response buffer to the shared pool whatever the status code was.
                ByteArrayBufferPool.getInstance().release(bab);
            }
            else
            {
                bitmap = BitmapUtils.loadBitmap(command.getFilePath());
            }
            return bitmap;
        }

        @Override
        public void run()
        {
            pool.threadRunning[runId] = true;
            while (!cancel)
            {
                // The slot keeps the request this thread is handling. An empty queue frees the slot
                // under the queue's lock, so an enqueue from then on starts a new thread.
                synchronized (pool.tasks)
                {
                    // Only this thread writes its own slot, so the reads below can happen outside
                    // the lock.
                    pool.currentTasks[runId] = pool.dequeue();
                    if (pool.currentTasks[runId] == null)
                    {
                        pool.threadRunning[runId] = false;
                        break;
                    }
                }
                HttpCommand command = pool.currentTasks[runId].getCommand();
                ImageCallback callback = null;
                // The callback may be null here if it was collected; the post helpers then skip
                // it.
                if (pool.currentTasks[runId].getCallbackRef() != null)
                {
                    callback = pool.currentTasks[runId].getCallbackRef().get();
                }
                ImageType type = pool.currentTasks[runId].getType();
                // A network type of 0 fails the request with code 104 before any file or network
                // access.
                if (NetStatusReceiver.networkType == 0)
                {
                    pool.postError(callback, type, command.getTag(), 104);
                }
                else
                {
                    BufferedInputStream bufferedInput = null;
                    InputStream input = null;
                    try
                    {
                        Logger.debug("download image : ", command.getUrl());
                        // A null result means the status was not OK, the body was empty, or the
                        // bytes (or cached file) did not decode.
                        Bitmap bitmap = getBitmapFromNet(command, callback);
                        if (bitmap == null)
                        {
                            pool.postError(callback, type, command.getTag(),
                                    102);
                        }
                        else if (bitmap != null)
                        {
                            // The bitmap is stored in ImageLoader, keyed by type and file path,
                            // before the caller is notified.
                            ImageLoader.putBitmap(type, command.getFilePath(), bitmap);
                            pool.postResult(callback, type, command.getTag(), bitmap);
                        }
                        else
                        {
                            pool.postError(callback, type, command.getTag(),
                                    103);
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                        // Running out of memory while decoding is posted as code 103 and other
                        // exceptions as 102; in both cases the thread goes on serving the queue.
                        Logger.error(e.toString(), e);
                        pool.postError(callback, type, command.getTag(), 103);
                    }
                    catch (Exception e)
                    {
                        Logger.error(e.toString(), e);
                        pool.postError(callback, type, command.getTag(), 102);
                    }
                    finally
                    {
                        if (bufferedInput != null)
                        {
                            try
                            {
                                bufferedInput.close();
                            }
                            catch (IOException e)
                            {
                                pool.postError(callback, type, command.getTag(),
                                        102);
                                Logger
                                        .error(pool.TAG + "dos" + e.toString(), e);
                            }
                        }
                        if (input != null)
                        {
                            try
                            {
                                input.close();
                            }
                            catch (IOException e)
                            {
                                pool.postError(callback, type, command.getTag(),
                                        102);
                                Logger
                                        .error(pool.TAG + "dos" + e.toString(), e);
                            }
                        }
                    }
                }
            }
            // Also clears the slot when the loop ends because cancel was set.
            pool.threadRunning[runId] = false;
        }

    }
}
