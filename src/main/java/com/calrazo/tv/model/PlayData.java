/*
 * Wraps the data object of the episode play answer. No setter or constructor assigns it.
 */
package com.calrazo.tv.model;

/**
 * 剧集播放接口返回
 */
public class PlayData {
	private PlayDataDetail data;

	public PlayDataDetail getData() {
		return data;
	}
}
