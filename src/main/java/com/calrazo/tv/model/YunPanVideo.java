package com.calrazo.tv.model;

/**
 * 云盘播放地址
 */
public class YunPanVideo {
	private String data;

	/**
	 * The play address, or null if it was never filled; check it before use.
	 */
	public String getData() {
		return data;
	}
}
