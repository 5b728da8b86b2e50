/*
 * Maps a video source flag to its logo drawable and a numeric quality text to a resolution badge.
 * getIconRes checks the flag against a fixed set of names with exact, case-sensitive equality, and
 * qualityIdOf sorts the parsed number into ranges. The other lookup methods are aliases of these
 * two.
 */
package com.calrazo.tv.utils;

import com.calrazo.tv.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源渠道图标映射
 * 
 */
public class SiteIconMapper {

	private static Map<String, Integer> sourceCache = new HashMap<String, Integer>();
	
	/** 获取资源标示映射的图标id */
	public static int getIconRes(String realUrlFlag) {
		// Null or unknown flags fall through to other_source; for example, "Youku" does not match
		// "youku".
		return "m1950".equals(realUrlFlag) ? R.drawable.m1950 :
			"baofen".equals(realUrlFlag) ? R.drawable.baofen :
			"cntv".equals(realUrlFlag) ? R.drawable.cntv :
			"fengxing".equals(realUrlFlag) ? R.drawable.fengxing :
			"56com".equals(realUrlFlag) ? R.drawable._56com :
			"iqiyi".equals(realUrlFlag) ? R.drawable.iqiyi :
			"kumi".equals(realUrlFlag) ? R.drawable.kumi :
			"leshi".equals(realUrlFlag) ? R.drawable.leshi :
			"pps".equals(realUrlFlag) ? R.drawable.pps :
			"pptv".equals(realUrlFlag) ? R.drawable.pptv :
			"qvod".equals(realUrlFlag) ? R.drawable.qvod :
			"sohu".equals(realUrlFlag) ? R.drawable.sohu :
			"taomi".equals(realUrlFlag) ? R.drawable.taomi :
			"tencent".equals(realUrlFlag) ? R.drawable.tencent :
			"tudou".equals(realUrlFlag) ? R.drawable.tudou :
			"xunlei".equals(realUrlFlag) ? R.drawable.xunlei :
			"youku".equals(realUrlFlag) ? R.drawable.youku : R.drawable.other_source;
	}
	
	/** 获取分辨率映射的图标 */
	public static int qualityIdOf(String quality) {
		int idx;
		try {
			float value = Float.parseFloat(quality);
			// Ranges: below 0.1 gives sd, below 4 gives hd, below 7 gives hd2, and anything else
			// gives hd3. For example, "5" gives hd2 and "7" gives hd3.
			if (value < 0.1) {
				idx = R.drawable.sd;
			} else if (value < 4) {
				idx = R.drawable.hd;
			} else if (value < 7) {
				idx = R.drawable.hd2;
			} else {
				idx = R.drawable.hd3;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			idx = R.drawable.sd;
		}
		return idx;
	}

	public static int getSiteIcon(String realUrlFlag) {
		return getIconRes(realUrlFlag);
	}

	public static int getSiteIconRes(String realUrlFlag) {
		return getIconRes(realUrlFlag);
	}

	public static int getScoreIcon(String score) {
		return qualityIdOf(score);
	}

	public static final int defaultSourceId = R.drawable.default_source;
	
}
