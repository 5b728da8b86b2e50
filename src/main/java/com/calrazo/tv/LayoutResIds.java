package com.calrazo.tv;

public final class LayoutResIds {

	public static final int singleResId = R.style.DialogNoFrame;

}
