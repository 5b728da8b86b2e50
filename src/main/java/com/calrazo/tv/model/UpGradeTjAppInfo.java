/*
 * One recommended app: title, pname, down_url, and the md5 and fileSize of its file, all
 * read-only.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 一个推荐应用
 */
public class UpGradeTjAppInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String pname;
	private String down_url;
	private String md5;
	/**
	 * A long that stays 0 when never assigned.
	 */
	private long fileSize;

	public String getTitle() {
		return title;
	}

	public String getPname() {
		return pname;
	}

	public String getDown_url() {
		return down_url;
	}

	public String getMd5() {
		return md5;
	}

	public long getFileSize() {
		return fileSize;
	}
}
