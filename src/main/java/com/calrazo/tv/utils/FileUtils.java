/*
 * Two static helpers: a null-or-empty test for lists, and a reader that returns an asset's text
 * decoded as UTF-8 with the line breaks dropped.
 */
package com.calrazo.tv.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/** 针对特定文件的工具 */
public class FileUtils {

	/** 容器内是否为空(null或size为0) */
	public static boolean isEmpty(List<?> list) {
		return (list == null || list.size() == 0);
	}
	
	/** 从assets目录读取文本文件 */
	public static String readAssetText(Context ctx, String assetFileName) {
		StringBuilder buf = new StringBuilder();

		// A null or empty name returns null without opening any asset.
		if (assetFileName != null && !assetFileName.equals("")) {
			try (InputStream json = ctx.getAssets().open(assetFileName);
					BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"))) {
				// Lines are joined with no separator, so line breaks are dropped. An empty asset
				// gives "".
				String first = in.readLine();
				buf.append(first != null ? first : "");
				String str;
				while ((str = in.readLine()) != null) {
					buf.append(str);
				}
			} catch (Exception ex) {
				// Any failure to open or read, such as a missing asset, returns null instead of
				// partial text.
				return null;
			}
			return buf.toString();
		} else {
			return null;
		}
	}

}
