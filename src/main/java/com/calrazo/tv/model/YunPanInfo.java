/*
 * Pairs a qid with a cloud-drive URL as two Strings, both null until set and read back unchanged.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 云盘URL与closetQid，数据库使用
 */
@SuppressWarnings("serial")
public class YunPanInfo implements Serializable {
	private static final long serialVersionUID = 8419478369890574932L;
	/**
	 * No format check is made on qid.
	 */
	private String qid;
	private String ypUrl;//云盘地址
	
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getYpUrl() {
		return ypUrl;
	}
	public void setYpUrl(String ypUrl) {
		this.ypUrl = ypUrl;
	}
	
	
}
