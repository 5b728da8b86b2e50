/*
 * Name, key and DEFAULT strings of one quality option, all read-only. It is Serializable, which
 * allows it to travel inside a serialized VideoDeailSiteItem.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 清晰度
 */
public class Quality implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String key;
	private String DEFAULT;

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getDEFAULT() {
		return DEFAULT;
	}
}
