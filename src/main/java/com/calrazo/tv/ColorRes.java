package com.calrazo.tv;

/**
 * Colours of the player bars and the grid texts.
 */
public final class ColorRes {

	/**
	 * Each constant here points to one R entry, so renaming that resource breaks only this line at
	 * build.
	 */
	public static final int control_bar_normal = R.color.control_bar_normal;
	public static final int control_bar_paused = R.color.control_bar_paused;
	public static final int disabledTextColor = R.color.disabled_text;
	public static final int enabledTextColor = R.color.enabled_text;
	public static final int mutedTextColor = R.color.global_888888;

}
