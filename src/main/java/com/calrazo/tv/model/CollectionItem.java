/*
 * Holds one saved entry as plain fields with a getter and setter for each; nothing is checked or
 * converted, so any value, including null, is stored and returned as given. It implements
 * Serializable, so its fields can be written out and read back as one object.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CollectionItem implements Serializable {
	/**
	 * Fixed version number for Java serialization; changing it makes objects written earlier fail
	 * to read back.
	 */
	private static final long serialVersionUID = -3838231433949523085L;
	private String videoId;
	private String title;
	/**
	 * Category is an int here, unlike the String cat kept by HomeVideoItem.
	 */
	private int cat;
	private String cover;
	private String area;
	private String isFinish;// 是否完结
	private String upinfo;// 更新信息
	private String score;
	
	private String refurl;
	private int _id;   //主键ID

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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
