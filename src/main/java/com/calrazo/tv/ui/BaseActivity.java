package com.calrazo.tv.ui;

import android.support.v4.app.FragmentActivity;

import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.system.NetStatusReceiver;

/**
 * Base of the app's screens: a support FragmentActivity that is the handler of its own requests;
 * a screen overrides the results it uses.
 */
public class BaseActivity extends FragmentActivity implements CommandHandler {

	@Override
	public void onSuccess(HttpTag tag, Object result) {
	}

	@Override
	public void onFailure(HttpTag tag, HttpCode code, String message) {
	}

	/** Whether the last known network state is connected. */
	protected boolean isNetworkUp() {
		// Reads the shared static state, the same test HttpDataDownloadPool makes before a
		// request, and makes no new check.
		return NetStatusReceiver.networkType != 0;
	}
}
