/*
 * Generic single-value callback; TimeUtils sends each new clock text through it.
 */
package com.calrazo.tv.utils;

/**
 * 回调
 * 
 */
public interface ValueCallback<T> {

	void onValue(T v);
}
