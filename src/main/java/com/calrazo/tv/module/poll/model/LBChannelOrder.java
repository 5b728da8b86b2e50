/*
 * Server fields id through duration have only getters. sites, channelId, startTime, endTime,
 * curSitePostion, curRadioLevel and needSeek can be set from outside.
 */
package com.calrazo.tv.module.poll.model;

import java.util.List;

/**
 * 轮播节目: server fields, plus the channel, times and chosen site kept with it in lb_epg.
 */
public class LBChannelOrder {
	private String id;
	private String cat;
	private String title;
	private String cover;
	/**
	 * An int flag from the server, 0 when never assigned.
	 */
	private int isMini;
	private int index;
	private int duration;
	private List<LBSite> sites;
	private String channelId;
	/**
	 * startTime and endTime are plain ints set from outside. Nothing here checks that endTime
	 * comes after startTime.
	 */
	private int startTime;
	private int endTime;
	/**
	 * Defaults to 0 until set. setCurSitePostion does no range check against the size of sites, so
	 * callers must keep it within bounds.
	 */
	private int curSitePostion;
	/**
	 * An int that stays 0 until set.
	 */
	private int curRadioLevel;
	/**
	 * false until set; only the setter changes it.
	 */
	private boolean needSeek;

	public String getId() {
		return id;
	}

	public String getCat() {
		return cat;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public int getIsMini() {
		return isMini;
	}

	public int getIndex() {
		return index;
	}

	public int getDuration() {
		return duration;
	}

	public List<LBSite> getSites() {
		return sites;
	}

	/**
	 * Stores the given list itself without copying, so later changes to that list show through
	 * getSites.
	 */
	public void setSites(List<LBSite> sites) {
		this.sites = sites;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getCurSitePostion() {
		return curSitePostion;
	}

	public void setCurSitePostion(int curSitePostion) {
		this.curSitePostion = curSitePostion;
	}

	public int getCurRadioLevel() {
		return curRadioLevel;
	}

	public void setCurRadioLevel(int curRadioLevel) {
		this.curRadioLevel = curRadioLevel;
	}

	public boolean isNeedSeek() {
		return needSeek;
	}

	public void setNeedSeek(boolean needSeek) {
		this.needSeek = needSeek;
	}
}
