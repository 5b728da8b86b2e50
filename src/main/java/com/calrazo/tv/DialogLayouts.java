package com.calrazo.tv;

/**
 * Default content of each dialog size when the caller gives none.
 */
public final class DialogLayouts {

	public static final int mediumDialog = R.layout.player_menu;
	/**
	 * narrowDialog and wideDialog point to the same layout, so changing R.layout.dialog changes
	 * the content of both.
	 */
	public static final int narrowDialog = R.layout.dialog;
	public static final int narrowWidthDialog = R.layout.upgrade_dialog;
	public static final int quarterWidthDialog = R.layout.simple_alert;
	public static final int sevenTwentyFourthsDialog = R.layout.dialog_continue;
	public static final int thirdWidthDialog = R.layout.download_dialog;
	public static final int wideDialog = R.layout.dialog;

}
