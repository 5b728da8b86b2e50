/*
 * One season as id, cat and title strings, read-only and serializable.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 一季
 */
public class VideoSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String cat;
	private String title;

	public String getId() {
		return id;
	}

	public String getCat() {
		return cat;
	}

	public String getTitle() {
		return title;
	}
}
