/*
 * Title and xstm strings of one episode's play info, both read-only.
 */
package com.calrazo.tv.model;

/**
 * 一集的播放信息
 */
public class PlayDataDetail {
	private String title;
	private String xstm;

	public String getTitle() {
		return title;
	}

	public String getXstm() {
		return xstm;
	}
}
