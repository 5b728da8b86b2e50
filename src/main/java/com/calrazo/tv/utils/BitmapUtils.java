/*
 * Turns image files or byte arrays into Bitmaps and writes raw image bytes to external storage.
 * The two loadBitmap overloads decode a file through its descriptor, decodeBitmap decodes an
 * in-memory array, and saveBitmap writes bytes only after checking that external storage is
 * mounted. Caught errors, including OutOfMemoryError, are logged or printed and turned into a null
 * or false result, so callers must check what comes back.
 */
package com.calrazo.tv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	private static float sampleRatio = 0.0f;

	/**
	 * Defaults to RGB_565, two bytes per pixel, so a 1920x1080 image takes about 4 MB instead of
	 * about 8 MB with ARGB_8888.
	 */
	public final static Bitmap loadBitmap(String pathName) {
		return loadBitmap(pathName, Bitmap.Config.RGB_565);
	}

	public final static Bitmap loadBitmap(String pathName, Bitmap.Config config) {
		Bitmap bitmap = null;
		File file = new File(pathName);
		// A missing file gives null without opening a stream; decode errors and running out of
		// memory are printed and also give null.
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				fis.getFD();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = config;
				opts.inPurgeable = true; // Allow to clean
				opts.inInputShareable = true; // Allow to share
				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
						opts);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed after decoding has finished, whether it succeeded or threw.
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return bitmap;
	}

	public final static Bitmap decodeBitmap(byte[] bitmapBytes) {
		Bitmap bmp = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			// A null array throws NullPointerException at bitmapBytes.length, which is not caught
			// here; bytes that cannot be decoded make decodeByteArray return null.
			bmp = BitmapFactory.decodeByteArray(bitmapBytes, 0,
					bitmapBytes.length, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Returns true only when the whole array was written and the stream then flushed and closed
	 * without error.
	 */
	public final static boolean saveBitmap(byte[] bitmapData, String pathName) {
		boolean ret = false;
		String sdCardStatus = Environment.getExternalStorageState();
		if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
			// SD card is not available
			return ret;
		}
		if (bitmapData == null || bitmapData.length <= 0) {
			return ret;
		}
		// An empty path gives false; a null path throws NullPointerException here.
		if (pathName.equals("")) {
			return ret;
		}
		BufferedOutputStream bos = null;
		try {
			File file = new File(pathName);
			FileUtil.createExternalFile(pathName);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(bitmapData);
			ret = true;
		} catch (FileNotFoundException e) {
			Logger.error("calrazo_tv", e.toString());
		} catch (Exception e) {
			Logger.error("calrazo_tv", e.toString());
		} finally {
			if (bos != null) {
				try {
					// The nested try makes close run even when flush throws, and a failure in
					// either resets the result to false.
					try {
						bos.flush();
					} finally {
						bos.close();
					}
				} catch (IOException ioe) {
					Logger.error("calrazo_tv", ioe.toString());
					ret = false;
				}
			}
		}
		return ret;
	}
}
