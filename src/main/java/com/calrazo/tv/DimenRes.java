package com.calrazo.tv;

/**
 * Text sizes of the episode grid.
 */
public final class DimenRes {

	/**
	 * Four separate sizes, so each grid text can be changed on its own.
	 */
	public static final int textView1 = R.dimen.text_view1;
	public static final int textView2 = R.dimen.text_view2;
	public static final int textView3 = R.dimen.text_view3;
	public static final int textView4 = R.dimen.text_view4;

}
