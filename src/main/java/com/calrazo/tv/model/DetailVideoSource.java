/*
 * Adds a quality key, its display name and a default marker to the fields inherited from
 * VideoDeailSiteItem, so one site entry can also describe one quality option, all held as plain
 * Strings.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class DetailVideoSource extends VideoDeailSiteItem implements Serializable {
	private static final long serialVersionUID = 2156450831528246025L;
	private String qkey;// 清晰度值
	private String qname;// 清晰度名称(标清，高清)
	private String qdefault;// 是否默认清晰度

	public String getQkey() {
		return qkey;
	}

	public void setQkey(String qkey) {
		this.qkey = qkey;
	}

	public String getQname() {
		return qname;
	}

	public void setQname(String qname) {
		this.qname = qname;
	}

	public String getQdefault() {
		return qdefault;
	}

	public void setQdefault(String qdefault) {
		this.qdefault = qdefault;
	}

}
