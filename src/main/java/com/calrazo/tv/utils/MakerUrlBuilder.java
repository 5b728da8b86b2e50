/*
 * Produces signing parameters for a maker URL: it rebuilds a query from the scheme, host, path and
 * either the channel parameter or the ismini and url parameters, then hashes it with
 * StoragePaths.signKey and a slice of a time-based value. buildMakerUrl returns only the
 * "&r=...&p=..." suffix, not the rebuilt query.
 */
package com.calrazo.tv.utils;

import android.net.Uri;

import com.calrazo.tv.prefs.StoragePaths;

import java.net.URLEncoder;

public class MakerUrlBuilder {

	/**
	 * Reads the first byte of s as a digit: '0'-'9' give 0-9 and letters of either case give 10
	 * upward, e.g. 'a' gives 10 and 'z' gives 35; anything else or null gives -1, and an empty
	 * string throws ArrayIndexOutOfBoundsException.
	 */
	private static int hexDigitValue(String s) {
		if (s != null) {
			byte[] sBts = s.getBytes();
			if (sBts[0] >= 0x30 && sBts[0] <= 0x39) {
				return sBts[0] - 0x30;
			} else if (sBts[0] >= 0x61 && sBts[0] <= 0x7A) {
				return sBts[0] - 0x61 + 0xA;
			} else if (sBts[0] >= 0x41 && sBts[0] <= 0x5A) {
				return sBts[0] - 0x41 + 0xA;
			} else {
				return -1;
			}
		}

		return -1;
	}

	public static String buildMakerUrl(String makerUrl) {
		Logger.debug("jy", "maker url: " + makerUrl);
		Uri uri = Uri.parse(makerUrl);

		StringBuilder sb = new StringBuilder();

		sb.append(uri.getScheme());
		sb.append("://");
		sb.append(uri.getHost());
		sb.append(uri.getPath());
		sb.append("?");

		// channel takes precedence: when present, ismini and url are ignored entirely.
		String channel = uri.getQueryParameter("channel");
		if (channel != null) {
			sb.append("channel=");
			sb.append(channel);
		} else {
			String ismini = uri.getQueryParameter("ismini");
			if (ismini != null) {
				sb.append("ismini=");
				sb.append(ismini);
				// The & lets url follow; without url the query ends in a trailing &.
				sb.append("&");
			}

			String url = uri.getQueryParameter("url");
			if (url != null) {
				sb.append("url=");
				sb.append(URLEncoder.encode(url));
			}
		}

		String queryStr = sb.toString();

		String r = HashUtil
				.md5Hex(Long.valueOf(System.currentTimeMillis()).toString());
		String result = "&r=" + r;
		result += "&p=";

		// The digit value of r's first character picks a 16-character window, e.g. 'c' gives 12
		// and passwd = r.substring(12, 28); a value of 16 or more, or -1, makes passwd empty.
		int hexDigitValue = hexDigitValue(r);
		String passwd = hexDigitValue < 0 || hexDigitValue >= 0x10 ? ""
				: r.substring(hexDigitValue, hexDigitValue + 0x10);

		String signKey = StoragePaths.signKey;

		// The signature p covers signKey, the rebuilt query and the window; the query itself is
		// not returned, only "&r=...&p=...".
		String pre = signKey + queryStr + passwd;
		result += HashUtil.md5Hex(pre);
		return result;
	}
}
