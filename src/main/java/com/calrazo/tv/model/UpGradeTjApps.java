/*
 * Recommended apps as a count string num and a list of UpGradeTjAppInfo. num is stored on its own
 * and is not computed from the list's size.
 */
package com.calrazo.tv.model;

import java.io.Serializable;
import java.util.List;

/**
 * 升级时推荐的应用
 */
public class UpGradeTjApps implements Serializable {
	private static final long serialVersionUID = 1L;
	private String num;
	private List<UpGradeTjAppInfo> list;

	public String getNum() {
		return num;
	}

	public List<UpGradeTjAppInfo> getList() {
		return list;
	}
}
