/*
 * Extends VideoItem with a finish marker, an array of areas and update text, all held as given
 * with plain getters and setters.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 筛选条件Bean
 */
@SuppressWarnings("serial")
public class FilterVideoItem extends VideoItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String finish;
	/**
	 * Area is an array here, unlike the single String area in CollectionItem.
	 */
	private String[] area;
	private String upinfo;
	
	public String getFinish() {
		return finish;
	}
	public void setFinish(String finish) {
		this.finish = finish;
	}
	public String[] getArea() {
		return area;
	}
	public void setArea(String[] area) {
		this.area = area;
	}
	public String getUpinfo() {
		return upinfo;
	}
	public void setUpinfo(String upinfo) {
		this.upinfo = upinfo;
	}
}
