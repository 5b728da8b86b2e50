/*
 * Finds an image in one of two in-memory LRU caches, then in its cache file on disk, and otherwise
 * queues it with ImageDownloadPool. Both cache limits are set from the app's memory class.
 * loadImageInternal builds a per-type file path from the URL and stores it on the command, and
 * that path is the key for both the memory cache and the disk file. Splash, small and channel
 * images share smallCache, while large images use largeCache, so putBitmap and getCache must map
 * each type the same way. downloadData passes other requests straight to HttpDataDownloadPool.
 */
package com.calrazo.tv.task;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.calrazo.tv.command.Command;
import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpCommand;
import com.calrazo.tv.command.ImageCallback;
import com.calrazo.tv.model.BitmapState;
import com.calrazo.tv.model.ImageType;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.NetStatusReceiver;
import com.calrazo.tv.utils.BitmapUtils;
import com.calrazo.tv.utils.CachePaths;
import com.calrazo.tv.utils.Logger;

import java.io.File;

public class ImageLoader
{
  /**
   * Keys are local file paths, not URLs, and values are weighed in bytes by the cache subclass.
   */
  private static LruCache<String, Bitmap> smallCache = null;
  private static LruCache<String, Bitmap> largeCache = null;

  /**
   * Empties both caches; this method is synchronized on the class, so two clears run one after the
   * other.
   */
  public static synchronized void clearCaches() {
    smallCache.evictAll();
    largeCache.evictAll();
  }

  static {
    ActivityManager manager = (ActivityManager)Application.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

    // getMemoryClass is in megabytes, so it is converted to bytes to match the byte counts that
    // sizeOf returns. A class of 128 gives 134217728 bytes, a 16777216-byte small cache and an
    // 8388608-byte large cache.
    int memClass = manager.getMemoryClass();

    memClass = memClass * 1024 * 1024;

    // 1/8 of the app's memory class for small images, 1/16 for large ones
    smallCache = new SmallBitmapCache(memClass / 8);

    largeCache = new LargeBitmapCache(memClass / 16);
  }

  public static void downloadData(Command command, CommandHandler handler)
  {
    HttpDataDownloadPool.getInstance().execute(command, handler);
  }

  /**
   * Only splash images go through this public entry, and they may be downloaded when they are not
   * cached.
   */
  public static BitmapState loadImage(HttpCommand command, ImageCallback handler)
  {
    return loadImageInternal(ImageType.SPLASH_IMAGE, command, handler, true);
  }

  private static BitmapState loadImageInternal(ImageType type, HttpCommand command, ImageCallback callback, boolean download)
  {
    BitmapState state = new BitmapState();
    // Without a URL no path can be built, so the callback gets error 104 and the reset state is
    // returned.
    if (command.getUrl() == null) {
      callback.onImageError(type, command.getTag(), 104);
      state.reset();
    } else {
      String filePath = buildFilePath(type, command.getUrl());
      // The command carries the same path that is used below as the cache key and as the disk
      // file.
      command.setFilePath(filePath);
      LruCache<String, Bitmap> cache = getCache(type);
      Bitmap cacheBitmap = cache.get(filePath);
      Logger.log(new StringBuilder().append("图片类型:").append(type).append("---filePath=").append(filePath).append("  ").append(cacheBitmap != null ? " mem " : " load ").toString());
      // A recycled bitmap can no longer be drawn, so it counts as a miss and the file is read
      // again.
      if ((cacheBitmap != null) && (!(cacheBitmap.isRecycled())) && (callback != null)) {
        state.setReady();
        state.setBitmap(cacheBitmap);
      } else {
        File file = new File(filePath);
        if (file.exists()) {
          Bitmap bitmap = BitmapUtils.loadBitmap(filePath);
          if (bitmap != null) {
            // A decoded file goes into the memory cache, so the next call is a hit. A file that
            // fails to decode falls through to the download step.
            putBitmap(type, filePath, bitmap);
            state.setReady();
            state.setBitmap(bitmap);
            return state;
          }
        }
        if (download)
        {
          // When networkType is 0, the callback gets error 101 and nothing is queued.
          if (NetStatusReceiver.networkType == 0) {
            callback.onImageError(type, command.getTag(), 101);
            state.reset();
            return state;
          }

          switch (type)
          {
          case SPLASH_IMAGE:
          case SMALL_IMAGE:
          case LARGE_IMAGE:
          case CHANNEL_IMAGE:
            ImageDownloadPool.getInstance().enqueue(type, command, callback);
          }

        }

      }

    }

    // The state returned here was never set ready, so a queued image can arrive only through the
    // callback.
    return state;
  }

  /**
   * This must send each type to the same cache that getCache reads, or stored bitmaps would never
   * be found.
   */
  public static void putBitmap(ImageType type, String path, Bitmap bitmap)
  {
    switch (type)
    {
    case SPLASH_IMAGE:
    case SMALL_IMAGE:
    case CHANNEL_IMAGE:
      smallCache.put(path, bitmap);
      return;
    case LARGE_IMAGE:
      largeCache.put(path, bitmap);
    }
  }

  /**
   * Each type resolves through its own CachePaths method, so the same URL gives a different file
   * for each type.
   */
  private static String buildFilePath(ImageType type, String url)
  {
    String file = null;
    switch (type)
    {
    case SPLASH_IMAGE:
      file = CachePaths.splashCachePath(url);
      break;
    case SMALL_IMAGE:
      file = CachePaths.smallImageCachePath(url);
      break;
    case LARGE_IMAGE:
      file = CachePaths.largeImageCachePath(url);
      break;
    case CHANNEL_IMAGE:
      file = CachePaths.channelCachePath(url);
    }

    return file;
  }

  private static LruCache<String, Bitmap> getCache(ImageType type) {
    LruCache<String, Bitmap> cache = null;
    switch (type)
    {
    case SPLASH_IMAGE:
    case SMALL_IMAGE:
    case CHANNEL_IMAGE:
      cache = smallCache;
      break;
    case LARGE_IMAGE:
      cache = largeCache;
    }

    return cache;
  }
}
