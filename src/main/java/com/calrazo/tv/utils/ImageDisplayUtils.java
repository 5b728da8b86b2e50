/*
 * Shows remote images in ImageViews through Universal Image Loader, with memory and disk caching
 * turned on in both shared option sets. The two shorter methods fall through to
 * displayImageWithOptions with placeholder 0 and DEFAULT_OPTIONS.
 */
package com.calrazo.tv.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class ImageDisplayUtils {

    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * RGB_565 halves per-pixel memory against ARGB_8888 and drops the alpha channel.
     */
    public static final DisplayImageOptions RGB_565_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public static void displayImage(String url, ImageView imageView) {
        displayImageWithPlaceholder(url, imageView, 0);
    }

    public static void displayImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        displayImageWithOptions(url, imageView, placeholderResId, DEFAULT_OPTIONS);
    }

    public static void displayImageWithOptions(String url, ImageView imageView, int placeholderResId, DisplayImageOptions options) {
        // Whether the memory cache holds the image decides the placeholder; when it does not the
        // placeholder is set here, and with the default id 0 that clears the view's image.
        ImageLoader loader = ImageLoader.getInstance();
        // A null url is treated as not cached and skips the memory-cache lookup.
        boolean imageInCache = url != null && !MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache()).isEmpty();
        loader.displayImage(url, imageView, options);

        if (!imageInCache) {
            // Runs after displayImage, so this placeholder is what the view shows until the load
            // completes.
            imageView.setImageResource(placeholderResId);
        }
    }

}
