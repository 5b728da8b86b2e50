/*
 * Holds the episodes of a variety show as a list of VarietyListItem, read-only.
 */
package com.calrazo.tv.model;

import java.util.List;

/**
 * 综艺期列表
 */
public class VarietyList {
	private List<VarietyListItem> list;

	public List<VarietyListItem> getList() {
		return list;
	}
}
