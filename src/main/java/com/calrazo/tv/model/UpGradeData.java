/*
 * Read-only upgrade fields: the package url with its md5 and fileSize, the log text, cpuConf and
 * the recommended apps.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 升级信息: ver is the server versionCode, force "1" is a forced upgrade.
 */
public class UpGradeData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ver;
	private String force;
	private String url;
	private String md5;
	private String log;
	/**
	 * A long, so sizes above 2 GB fit. It stays 0 when never assigned.
	 */
	private long fileSize;
	private String cpuConf;
	/**
	 * Holds the recommended apps as a count plus a list of UpGradeTjAppInfo.
	 */
	private UpGradeTjApps tjapps;

	public String getVer() {
		return ver;
	}

	public String getForce() {
		return force;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public String getLog() {
		return log;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getCpuConf() {
		return cpuConf;
	}

	public UpGradeTjApps getTjapps() {
		return tjapps;
	}
}
