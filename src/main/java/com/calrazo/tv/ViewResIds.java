package com.calrazo.tv;

public final class ViewResIds {

	public static final int firstResId = R.dimen.text_view1;
	public static final int secondResId = R.dimen.text_view2;
	public static final int thirdResId = R.dimen.text_view3;
	public static final int fourthResId = R.dimen.text_view4;

}
