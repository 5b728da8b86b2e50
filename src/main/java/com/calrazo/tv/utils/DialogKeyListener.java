package com.calrazo.tv.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dismisses the dialog on Back. Returning false passes every key, Back included, on to the
 * dialog's default handling as well.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	private final Dialog dialog;
	
	DialogKeyListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.dismiss();
		}
		return false;
	}
	
	
}
