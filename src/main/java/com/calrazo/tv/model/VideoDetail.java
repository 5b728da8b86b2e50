/*
 * Wraps the data object of the detail answer, with no setter for it.
 */
package com.calrazo.tv.model;

/**
 * 详情接口返回
 */
public class VideoDetail {
	private VideoDetailData data;

	public VideoDetailData getData() {
		return data;
	}
}
