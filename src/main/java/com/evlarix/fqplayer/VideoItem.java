/*
 * Holds one segment's URL and its duration, which stays 0 unless set.
 */
package com.evlarix.fqplayer;

public class VideoItem {
	private String url;
	private int duration = 0;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
