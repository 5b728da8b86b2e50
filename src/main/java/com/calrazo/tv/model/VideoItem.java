/*
 * Base fields id, cat, title, cover, score and year, all read-only strings. score and year are
 * kept as text, so nothing here checks that they are numbers.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 视频条目基类; subclasses declare their own upinfo, finish, area and the rest.
 */
public class VideoItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String cat;
	private String title;
	private String cover;
	private String score;
	private String year;

	public String getId() {
		return id;
	}

	public String getCat() {
		return cat;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getScore() {
		return score;
	}

	public String getYear() {
		return year;
	}
}
