/*
 * Wraps the data object of the upgrade answer, with no setter for it.
 */
package com.calrazo.tv.model;

/**
 * 升级接口返回
 */
public class UpGrade {
	private UpGradeData data;

	public UpGradeData getData() {
		return data;
	}
}
