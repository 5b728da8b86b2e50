package com.calrazo.tv.utils;

/**
 * The "e" values of the play report, and the report itself.
 */
public class PlayErrorCodes {
	/**
	 * The constant names do not always match their values; the value is what gets sent.
	 */
	public static final String PLAY_ERROR = "source_error";
	public static final String SOURCE_FAILED = "source_failed";
	public static final String TIMEOUT = "timeout";
	public static final String PLAY_FAILED = "play_failed";
	public static final String PLAYER_ERROR = "player_error";
	public static final String RELEASE = "release";
	public static final String PLAY_STOPPED = "play_stopped";

	/** Sends one play report to report.html off the calling thread. */
	public static void report(String stt, String id, String cat, String etype, String flt, String site, String quality,
			String url, String ptime, String ktime, String kcount) {
		// Each report gets a new thread, and nothing waits for it or reads its result. The
		// arguments keep the order listed.
		new Thread(new ReportManager$1(stt, id, cat, etype, flt, site, quality, url, ptime, ktime, kcount)).start();
	}
}
