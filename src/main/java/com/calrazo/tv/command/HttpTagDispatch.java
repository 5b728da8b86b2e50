/*
 * Turns a response body into a result object by switching on the tag of its request to a
 * ResponseParser method. Tags without a case of their own fall through to passThrough.
 */
package com.calrazo.tv.command;

import com.calrazo.tv.net.ResponseParser;

/**
 * Picks the parser of a response by the tag of its command.
 */
public class HttpTagDispatch {

	/**
	 * Tags that mark each request kind. A handler receives the same tag back in its callbacks.
	 */
	public enum HttpTag {
		FANQIE_TV_SPLASH, PLAY_DATA, UPGRADE, VARIETY_SHOW_VIDEO, VIDEO_DETAIL, PLAY_SOURCE, YUNPAN_PLAYLINK, REPORT,
		LB_CHANNEL, LB_ORDER, LB_VIDEO_SITES
	}

	/**
	 * Propagates any exception the chosen parser throws. A null tag makes the switch throw
	 * NullPointerException.
	 */
	public static Object parse(HttpTag tag, String body) throws Exception {
		switch (tag) {
		case FANQIE_TV_SPLASH:
			return ResponseParser.parseSplash(body);
		case UPGRADE:
			return ResponseParser.parseUpGrade(body);
		case VIDEO_DETAIL:
			return ResponseParser.parseVideoDetail(body);
		case VARIETY_SHOW_VIDEO:
			return ResponseParser.parseVariety(body);
		case PLAY_DATA:
			return ResponseParser.parsePlayData(body);
		case YUNPAN_PLAYLINK:
			return ResponseParser.parseYunPanVideo(body);
		case LB_CHANNEL:
			return ResponseParser.parseLbChannelList(body);
		case LB_ORDER:
			return ResponseParser.parseLbOrderList(body);
		case LB_VIDEO_SITES:
			return ResponseParser.parseLbOrderSiteList(body);
		// PLAY_SOURCE and REPORT have no case, so their bodies reach passThrough.
		default:
			return ResponseParser.passThrough(body);
		}
	}
}
