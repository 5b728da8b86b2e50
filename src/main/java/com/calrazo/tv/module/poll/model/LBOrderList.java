/*
 * Wraps the poll order response; its single data field is exposed read-only.
 */
package com.calrazo.tv.module.poll.model;

/**
 * 轮播节目单接口返回
 */
public class LBOrderList {
	private LBOrderData data;

	public LBOrderData getData() {
		return data;
	}
}
