/*
 * Shows a layout that sets itself to GONE after a period with no key input, using a Handler
 * message as the timer. show() and any key other than Back or Escape cancel the pending hide
 * message and schedule a new one. Back or Escape hides the layout at once when the key is
 * released.
 */
package com.calrazo.tv.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class AutoHideLinearLayout extends LinearLayout {

	private static final int DEFAULT_HIDE_TIME = 5000;

	private static final int WHAT_HIDE = 1;

	/**
	 * This Handler has no Looper argument, so it binds to the thread that builds the view, and
	 * hide() runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_HIDE:
				hide();
				break;
			}
		}
	};
	
	/**
	 * The delay is in milliseconds. A change made with setHideTime applies only to timers
	 * scheduled after it.
	 */
	private int mHideTime = DEFAULT_HIDE_TIME;

	public AutoHideLinearLayout(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoHideLinearLayout(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoHideLinearLayout(final Context context) {
		this(context, null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back and Escape are consumed: they return true and never reach child views, and the hide
		// happens on ACTION_UP only.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			switch (event.getAction()) {
			case KeyEvent.ACTION_UP:
				hide();
				break;
			case KeyEvent.ACTION_DOWN:
				break;
			}
			break;
		default:
			// Removing before sending keeps at most one hide pending, so each key press restarts
			// the countdown. For example, with the default 5000 ms, keys at 0 s and 3 s hide the
			// layout at 8 s.
			mHandler.removeMessages(WHAT_HIDE);
			mHandler.sendEmptyMessageDelayed(WHAT_HIDE, mHideTime);
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	public void hide() {
		if (getVisibility() != View.GONE) {
			mHandler.removeMessages(WHAT_HIDE);
			setVisibility(View.GONE);
		}
	}

	public void show() {
		// The timer restarts even when the layout is already visible. Focus is requested only when
		// it changes to VISIBLE.
		mHandler.removeMessages(WHAT_HIDE);
		mHandler.sendEmptyMessageDelayed(WHAT_HIDE, mHideTime);
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			requestFocus();
		}
	}
	
	public void setHideTime(int time){
		mHideTime = time;
	}
}
