/*
 * Records one viewed entry: the same display fields as CollectionItem plus play count, duration,
 * the chosen source and site, that source's position and where playback last stopped. Each value
 * is stored and returned unchanged through its getter and setter, and the object is Serializable
 * so it can be written and read back whole.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class HistoryItem implements Serializable {
	/**
	 * Serialization version; objects written under one value cannot be read back once it changes.
	 */
	private static final long serialVersionUID = 7010697929492568229L;
	private String videoId;
	private String title;
	private int cat;
	private String cover;
	private String area;
	private String isFinish;// 是否完结
	private String upinfo;// 更新信息
	private String score;
	/**
	 * The setter accepts any int, so values other than 1 and 0 are stored as they are.
	 */
	private int isMini;//剧集为1，电影为0
	/**
	 * Play count and duration are Strings here, not numbers, and this class never parses them.
	 */
	private String playtimes;
	private String duration;
	private String refurl;
	/**
	 * Stays 0 until set_id is called, since int fields default to zero.
	 */
	private int _id;   //主键ID
	private String source;//播放源
	private String site;//站点信息
	/**
	 * Left at 0 when never set.
	 */
	private int sourcePosition;//站点播放源位置
	/**
	 * An int with no range check; the setter stores any value, including negatives.
	 */
	private int playVideoRadio;//上次播放位置
	private String xstmExt;

	public String getXstmExt() {
		return xstmExt;
	}

	public void setXstmExt(String xstmExt) {
		this.xstmExt = xstmExt;
	}

	public int getPlayVideoRadio() {
		return playVideoRadio;
	}

	public void setPlayVideoRadio(int playVideoRadio) {
		this.playVideoRadio = playVideoRadio;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public int getSourcePosition() {
		return sourcePosition;
	}

	public void setSourcePosition(int sourcePosition) {
		this.sourcePosition = sourcePosition;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getRefurl() {
		return refurl;
	}





	public void setRefurl(String refurl) {
		this.refurl = refurl;
	}





	public int get_id() {
		return _id;
	}





	public void set_id(int _id) {
		this._id = _id;
	}





	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getUpinfo() {
		return upinfo;
	}

	public void setUpinfo(String upinfo) {
		this.upinfo = upinfo;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

	public String getPlaytimes() {
		return playtimes;
	}

	public void setPlaytimes(String playtimes) {
		this.playtimes = playtimes;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getIsMini() {
		return isMini;
	}

	public void setIsMini(int isMini) {
		this.isMini = isMini;
	}
	
	
}
