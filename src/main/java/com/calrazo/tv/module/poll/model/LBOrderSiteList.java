/*
 * Wraps the play-site response, whose data is one LBChannelOrder, read-only.
 */
package com.calrazo.tv.module.poll.model;

/**
 * 节目的播放站点接口返回
 */
public class LBOrderSiteList {
	private LBChannelOrder data;

	public LBChannelOrder getData() {
		return data;
	}
}
