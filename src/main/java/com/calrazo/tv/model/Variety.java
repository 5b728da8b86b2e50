/*
 * Wraps the data object of the variety answer, with no setter for it.
 */
package com.calrazo.tv.model;

/**
 * 综艺接口返回
 */
public class Variety {
	private VarietyList data;

	public VarietyList getData() {
		return data;
	}
}
