/*
 * Extends VideoItem with extra text fields and an array of category names, each stored through a
 * plain getter and setter with no checks.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 推荐信息
 */
@SuppressWarnings("serial")
public class CommendItem extends VideoItem implements Serializable {
	private static final long serialVersionUID = 8273958576373476932L;
	private String upinfo;
	private String finish;
	private String desc;
	/**
	 * The array is stored and returned as the same reference, so changes made through the getter's
	 * result show up in this object.
	 */
	private String[] movieCat;
	private String vType;
	
	public String getUpinfo() {
		return upinfo;
	}
	public void setUpinfo(String upinfo) {
		this.upinfo = upinfo;
	}
	public String getFinish() {
		return finish;
	}
	public void setFinish(String finish) {
		this.finish = finish;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String[] getMovieCat() {
		return movieCat;
	}
	public void setMovieCat(String[] movieCat) {
		this.movieCat = movieCat;
	}
	public String getvType() {
		return vType;
	}
	public void setvType(String vType) {
		this.vType = vType;
	}
}
