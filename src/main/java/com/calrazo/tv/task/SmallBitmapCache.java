/*
 * A byte-weighted LRU cache of bitmaps; ImageLoader uses it for splash, small and channel images.
 */
package com.calrazo.tv.task;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SmallBitmapCache extends LruCache<String, Bitmap>
{
  SmallBitmapCache(int maxSize)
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
    // A 200x300 ARGB_8888 thumbnail weighs 240000 bytes against the limit.
    return bitmap.getByteCount();
  }
}
