package com.calrazo.tv;

/**
 * Layouts of the splash screen, the upgrade dialogs and the player overlay.
 */
public final class Layouts {

	public static final int activitySplash = R.layout.activity_splash;
	/**
	 * The network error dialog reuses simple_alert, the same layout as
	 * DialogLayouts.quarterWidthDialog.
	 */
	public static final int dialogNetworkError = R.layout.simple_alert;
	public static final int downloadDialog = R.layout.download_dialog;
	public static final int player_menu = R.layout.player_menu;
	public static final int player_view = R.layout.player_view;
	public static final int upgradeDialog = R.layout.upgrade_dialog;

}
