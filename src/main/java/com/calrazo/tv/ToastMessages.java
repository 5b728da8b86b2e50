/*
 * Resource ids of the strings shown in toasts and dialogs, named in two styles: upper-case
 * constants and camel-case ones.
 */
package com.calrazo.tv;

/**
 * String resources of toasts and dialog texts.
 */
public final class ToastMessages {

	public static final int BACK_AGAIN = R.string.back_again;
	public static final int DOWNLOAD_FAILED = R.string.download_failed;
	public static final int EPISODE_LOCKED = R.string.episode_locked;
	public static final int NETWORK_TIMEOUT = R.string.network_timeout;
	/**
	 * NO_SPACE and notEnoughSpace are two separate strings, so editing one text leaves the other
	 * unchanged.
	 */
	public static final int NO_SPACE = R.string.no_space;
	public static final int PLAY_FAILED = R.string.play_failed;
	public static final int SWITCH_SOURCE = R.string.switch_source;
	public static final int appName = R.string.app_name;
	/**
	 * The button label and the tip text used by the network settings dialog.
	 */
	public static final int networkDialogButton = R.string.network_settings;
	public static final int networkDialogTip = R.string.error_message_network_settings;
	public static final int notEnoughSpace = R.string.not_enough_space;
	/**
	 * Same string as PLAY_FAILED, so both constants give one id and one text.
	 */
	public static final int playFailed = R.string.play_failed;
	public static final int screenDp = R.string.screen_dp;
	public static final int sourceIncomplete = R.string.source_incomplete;

}
