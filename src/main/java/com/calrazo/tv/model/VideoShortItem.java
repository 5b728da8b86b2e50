/*
 * A short video as link, cover and title strings. Unlike VideoItem it has no id field.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 短视频条目
 */
public class VideoShortItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String link;
	private String cover;
	private String title;

	public String getLink() {
		return link;
	}

	public String getCover() {
		return cover;
	}

	public String getTitle() {
		return title;
	}
}
