package com.calrazo.tv.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f;

public class ImageDisplayUtils {

    /**
     * DEFAULT_OPTIONS and RGB_565_OPTIONS differ only in the bitmap config the second one sets.
     */
    public static final c_2 DEFAULT_OPTIONS = new d_2().a(true)
            .b(true).a();

    public static final c_2 RGB_565_OPTIONS = new d_2().a(true)
            .b(true).a(Bitmap.Config.RGB_565).a();

    public static void displayImage(String url, ImageView imageView) {
        displayImageWithPlaceholder(url, imageView, 0);
    }

    public static void displayImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        displayImageWithOptions(url, imageView, placeholderResId, DEFAULT_OPTIONS);
    }

    public static void displayImageWithOptions(String url, ImageView imageView, int placeholderResId, c_2 options) {
        // The loader call's boolean decides the placeholder; when it is false the placeholder is
        // set here, and with the default id 0 that clears the view's image.
        boolean imageInCache = f.a().a(url, imageView, options);

        if (!imageInCache) {
            imageView.setImageResource(placeholderResId);
        }
    }

}
