package com.calrazo.tv;

/**
 * Styles of the dialogs.
 */
public final class StyleRes {

	/**
	 * Points to the DialogNoFrame style, so renaming the style breaks this line at build.
	 */
	public static final int dialogNoFrame = R.style.DialogNoFrame;

}
