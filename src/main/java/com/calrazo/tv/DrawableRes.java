/*
 * Resource ids of the drawables used by the detail screen's grids: two cover placeholders, plus
 * the episode backgrounds and selection icon.
 */
package com.calrazo.tv;

/**
 * Drawables of the detail screen's grids.
 */
public final class DrawableRes {

	/**
	 * Points at the same drawable as varietyCoverPlaceholder, so replacing that resource changes
	 * both placeholders.
	 */
	public static final int detailCoverPlaceholder = R.drawable.zwf_100;
	public static final int episodeDisabledBg = R.drawable.button_style_forbidden_pressed;
	public static final int episodeEnabledBg = R.drawable.episode_bg;
	public static final int episodeSelectedIcon = R.drawable.play_voice;
	public static final int varietyCoverPlaceholder = R.drawable.zwf_100;

}
