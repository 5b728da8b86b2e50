/*
 * Extends VideoItem with an int type code, a finish marker, an area array and update text, each
 * stored and returned as given.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 综艺条目实体与搜索实体
 */
@SuppressWarnings("serial")
public class VideoLongItem extends VideoItem implements Serializable {
	private static final long serialVersionUID = -7986912187383886365L;
	/**
	 * An int type code with no range check; it stays 0 until setDtype runs.
	 */
	private int dtype;
	private String finish;// 标记完结或更新提醒
	/**
	 * The array is stored by reference.
	 */
	private String[] area;// 标记地区信息/大陆.香港.美国.韩国/
	private String upinfo;// 更新信息/更新至205集
	
	public int getDtype() {
		return dtype;
	}
	public void setDtype(int dtype) {
		this.dtype = dtype;
	}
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
