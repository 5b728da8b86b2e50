/*
 * Declares a no-argument confirm hook, which DialogClickListener runs after dismissing its dialog.
 */
package com.calrazo.tv.utils;

/**
 * 回调
 * 
 */
public interface Callback {

	void onConfirm();
	
}
