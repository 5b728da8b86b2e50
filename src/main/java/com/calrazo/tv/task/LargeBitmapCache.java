/*
 * An LRU cache of bitmaps whose limit is counted in bytes, because each entry weighs its bitmap's
 * byte count.
 */
package com.calrazo.tv.task;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class LargeBitmapCache extends LruCache<String, Bitmap>
{
  LargeBitmapCache(int maxSize)
  {
    super(maxSize);
  }

  @Override
  protected int sizeOf(String key, Bitmap value)
  {
    return getBitmapSize(key, value);
  }

  protected int getBitmapSize(String path, Bitmap bitmap)
  {
    // A 1920x1080 ARGB_8888 bitmap weighs 8294400 bytes, which is most of an 8388608-byte limit.
    return bitmap.getByteCount();
  }
}
