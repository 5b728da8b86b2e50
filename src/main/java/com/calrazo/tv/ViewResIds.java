package com.calrazo.tv;

public final class ViewResIds {

	public static final int firstResId = R.id.ad_first;
	public static final int secondResId = R.id.ad_second;
	public static final int thirdResId = R.id.ad_third;
	public static final int fourthResId = R.id.ad_fourth;

}
