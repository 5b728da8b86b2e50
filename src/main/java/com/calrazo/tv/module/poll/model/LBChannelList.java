/*
 * Wraps the channel list answer's data as an ArrayList of LBChannel, with no setter for it.
 */
package com.calrazo.tv.module.poll.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播频道列表接口返回
 */
public class LBChannelList {
	private ArrayList<LBChannel> data;

	public ArrayList<LBChannel> getData() {
		return data;
	}
}
