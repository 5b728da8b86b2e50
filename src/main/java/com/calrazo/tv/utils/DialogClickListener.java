/*
 * Button click handler that closes its dialog first and then runs the optional confirm callback; a
 * null callback just dismisses.
 */
package com.calrazo.tv.utils;

import android.app.Dialog;
import android.view.View;

class DialogClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Callback callback;
	
	DialogClickListener(Dialog dialog, Callback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		if (callback != null) this.callback.onConfirm();
	}
	
}
