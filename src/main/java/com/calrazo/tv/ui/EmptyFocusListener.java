/*
 * A focus listener for the detail screen that holds the activity but does nothing when focus
 * changes.
 */
package com.calrazo.tv.ui;

import android.view.View;

class EmptyFocusListener
implements View.OnFocusChangeListener
{
	final DetailActivity activity;

	EmptyFocusListener(DetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
	}
}
