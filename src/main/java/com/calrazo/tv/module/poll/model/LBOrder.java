/*
 * Read-only holder of a tag id and that tag's list of LBChannelOrder entries, exposed only through
 * getters.
 */
package com.calrazo.tv.module.poll.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道的节目单
 */
public class LBOrder {
	private String tagId;
	private ArrayList<LBChannelOrder> list;

	public String getTagId() {
		return tagId;
	}

	public ArrayList<LBChannelOrder> getList() {
		return list;
	}
}
