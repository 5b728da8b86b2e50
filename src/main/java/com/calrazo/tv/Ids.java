package com.calrazo.tv;

/**
 * View ids of the splash screen and its network dialog.
 */
public final class Ids {

	/**
	 * dialogButton and dialogText point to the common alert ids, not to ids of their own.
	 */
	public static final int dialogButton = R.id.btn_common_alert_confirm;
	public static final int dialogText = R.id.tv_common_alert_dialog;
	public static final int splashImage = R.id.splash_image;

}
