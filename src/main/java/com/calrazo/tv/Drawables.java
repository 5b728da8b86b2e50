/*
 * Resource ids of drawables for the splash, the player's control and volume icons, and the focus
 * tags, held as constants for other classes.
 */
package com.calrazo.tv;

/**
 * Drawables of the splash, the player controls and the focus tags.
 */
public final class Drawables {

	public static final int defaultSplash = R.drawable.default_splash;
	public static final int ic_player_backward = R.drawable.ic_player_backward;
	public static final int ic_player_forward = R.drawable.ic_player_forward;
	public static final int ic_player_pause = R.drawable.ic_player_pause;
	public static final int ic_source_other = R.drawable.other_source;
	public static final int ic_volume = R.drawable.ic_volume;
	public static final int ic_volume_mute = R.drawable.ic_volume_mute;
	public static final int tagFocused = R.drawable.tag_focused;
	public static final int tagNormal = R.drawable.tag_normal;
	/**
	 * volumeMute and ic_volume_mute resolve to the same drawable, and so do volumeOn and
	 * ic_volume, so each pair yields one id.
	 */
	public static final int volumeMute = R.drawable.ic_volume_mute;
	public static final int volumeOn = R.drawable.ic_volume;

}
