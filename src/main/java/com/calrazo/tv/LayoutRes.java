/*
 * Resource ids of the row layouts that list and grid adapters inflate, one constant per kind of
 * row.
 */
package com.calrazo.tv;

/**
 * Layouts of the list and grid rows.
 */
public final class LayoutRes {

	public static final int episodeItem = R.layout.item_episode;
	public static final int optionItem = R.layout.item_option;
	public static final int sourceNameItem = R.layout.item_source;
	public static final int varietyItem = R.layout.item_variety;
	public static final int videoDetailItem = R.layout.item_video_detail;
	public static final int videoSetItem = R.layout.item_video_set;
	/**
	 * Same layout as sourceNameItem, so both kinds of row inflate item_source and changing it
	 * affects both.
	 */
	public static final int videoSourceItem = R.layout.item_source;

}
