/*
 * Receives image download events, each keyed by an image type and a caller tag.
 */
package com.calrazo.tv.command;

import android.graphics.Bitmap;

import com.calrazo.tv.model.ImageType;

/**
 * 图片下载回调
 */
public interface ImageCallback {
	void onImageLoaded(ImageType type, Object tag, Bitmap bitmap);

	void onImageProgress(ImageType type, Object tag, int progress);

	/**
	 * Has an empty default body, so implementers may ignore errors.
	 */
	default void onImageError(ImageType type, Object tag, int code) {
	}
}
