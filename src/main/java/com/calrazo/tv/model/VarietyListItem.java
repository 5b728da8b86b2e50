/*
 * Describes one entry in a list: its name, play link, description, cover and two xstm strings,
 * each stored and returned unchanged.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 综艺列表每一期
 */
@SuppressWarnings("serial")
public class VarietyListItem implements Serializable {
	/**
	 * Fixed serialization version so stored or passed instances stay readable.
	 */
	private static final long serialVersionUID = -7917089019842214052L;
	private String name;
	private String playlink;
	private String desc;
	private String cover;
	/**
	 * xstm and xstmExt are separate Strings with their own accessors; nothing here ties one to the
	 * other or derives one from the other.
	 */
	private String xstm;
	private String xstmExt;
	
	public String getXstmExt() {
		return xstmExt;
	}
	public void setXstmExt(String xstmExt) {
		this.xstmExt = xstmExt;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPlaylink() {
		return playlink;
	}
	public void setPlaylink(String playlink) {
		this.playlink = playlink;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getXstm() {
		return xstm;
	}
	public void setXstm(String xstm) {
		this.xstm = xstm;
	}
	
	
}
