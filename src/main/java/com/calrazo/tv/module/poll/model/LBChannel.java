/*
 * A carousel channel with id, tagid and title that only have getters, plus prevId and nextId that
 * outside code can set.
 */
package com.calrazo.tv.module.poll.model;

/**
 * 轮播频道; equal by tagid. prevId and nextId link the ring.
 */
public class LBChannel {
	private String id;
	private String tagid;
	private String title;
	private String prevId;
	private String nextId;

	public String getId() {
		return id;
	}

	public String getTagid() {
		return tagid;
	}

	public String getTitle() {
		return title;
	}

	public String getPrevId() {
		return prevId;
	}

	public void setPrevId(String prevId) {
		this.prevId = prevId;
	}

	public String getNextId() {
		return nextId;
	}

	public void setNextId(String nextId) {
		this.nextId = nextId;
	}

	@Override
	public boolean equals(Object o) {
		// Only tagid decides equality; id, title and the links play no part.
		return o instanceof LBChannel && String.valueOf(tagid).equals(((LBChannel) o).tagid);
	}

	@Override
	public int hashCode() {
		// Built from the same String.valueOf(tagid) form that equals compares, so channels with
		// the same tagid hash alike in sets and maps.
		return String.valueOf(tagid).hashCode();
	}
}
