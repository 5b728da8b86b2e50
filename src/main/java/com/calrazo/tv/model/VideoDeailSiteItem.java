/*
 * One play site with name, site, upinfo, a default play link, xstm and xstmExt strings, a lost
 * array and a quality list. Every field has a plain getter and setter.
 */
package com.calrazo.tv.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个播放站点
 */
public class VideoDeailSiteItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String site;
	private String upinfo;
	private String defaultPlaylink;
	private String xstm;
	private String xstmExt;
	/**
	 * getLost returns the same array that setLost stored, so a change made through either is seen
	 * by this item.
	 */
	private String[] lost;
	/**
	 * The list is kept as given. Serializing this item needs the list type and every Quality in it
	 * to be serializable; Quality is.
	 */
	private List<Quality> quality;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getUpinfo() {
		return upinfo;
	}

	public void setUpinfo(String upinfo) {
		this.upinfo = upinfo;
	}

	public String getDefaultPlaylink() {
		return defaultPlaylink;
	}

	public void setDefaultPlaylink(String defaultPlaylink) {
		this.defaultPlaylink = defaultPlaylink;
	}

	public String getXstm() {
		return xstm;
	}

	public void setXstm(String xstm) {
		this.xstm = xstm;
	}

	public String getXstmExt() {
		return xstmExt;
	}

	public void setXstmExt(String xstmExt) {
		this.xstmExt = xstmExt;
	}

	public String[] getLost() {
		return lost;
	}

	public void setLost(String[] lost) {
		this.lost = lost;
	}

	public List<Quality> getQuality() {
		return quality;
	}

	public void setQuality(List<Quality> quality) {
		this.quality = quality;
	}
}
