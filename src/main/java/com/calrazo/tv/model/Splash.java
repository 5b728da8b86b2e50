package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 启动页配置: data is the splash image URL.
 */
public class Splash implements Serializable {
	private static final long serialVersionUID = 1L;
	private String data;

	/**
	 * The splash image URL, or null if it was never filled; check it before loading.
	 */
	public String getData() {
		return data;
	}
}
