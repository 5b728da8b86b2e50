/*
 * Defines a ListView that, on API 19 (KITKAT) and above, reports touch mode while unfocused. On
 * older versions it uses the platform's value unchanged.
 */
package com.calrazo.tv.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class CompatListView extends ListView {

	public CompatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CompatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompatListView(Context context) {
		super(context);
	}

	@Override
	public boolean isInTouchMode() {
		// 注意！在api19及以上的版本中，未获得焦点时将touchmode视为true
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Only a focused list reports its real touch mode. Without focus, this always returns
			// true.
			return hasFocus() ? super.isInTouchMode() : true;
		} else {
			return super.isInTouchMode();
		}
	}
}
