/*
 * Reports whether any network is connected and, in the checking variants, shows a quarter-width
 * alert when none is. isNetworkConnected scans every NetworkInfo the ConnectivityManager reports.
 * checkNetworkOrPrompt and its two aliases build on it: they inflate the simple_alert layout, set
 * its message and button text, and attach DialogClickListener and DialogKeyListener to the dialog.
 */
package com.calrazo.tv.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrazo.tv.R;

/**
 * 网络工具类
 * 
 */
public class NetworkUtils {

	/** 是否联网 */
	public static boolean isNetworkConnected(Context context) {
		boolean hasConnectedNetwork = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or network list gives false instead of an exception.
		if (cwjManager == null) {
			return hasConnectedNetwork;
		}
		NetworkInfo[] networkInfoArray = cwjManager.getAllNetworkInfo();
		if (networkInfoArray == null) {
			return hasConnectedNetwork;
		}
		// One CONNECTED entry is enough; for example, Wi-Fi connected with mobile disconnected
		// gives true.
		for (int i = 0; i < networkInfoArray.length; i++) {
			if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
				hasConnectedNetwork = true;
				break;
			}
		}
		return hasConnectedNetwork;
	}
	
	/**
	 * Same result as isNetworkConnected and never shows a dialog, unlike the overload that takes a
	 * callback.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean checkNetwork(Context context, Callback callback) {
		return checkNetworkOrPrompt(context, callback);
	}

	public static boolean isNetworkAvailable(Context context, Callback callback) {
		return checkNetworkOrPrompt(context, callback);
	}

	/** 检查联网情况，未联网弹出窗口提示 */
	public static boolean checkNetworkOrPrompt(Context context, Callback callback) {
		boolean connected = isNetworkConnected(context);
		// The dialog is shown only when offline, and the method returns false at once without
		// waiting for the user.
		if (!connected) showNetworkDialog(context, callback);
		return connected;
	}
	
	private static void showNetworkDialog(Context context, Callback callback) {
		View content = LayoutInflater.from(context).inflate(R.layout.simple_alert, null);
		String detailMessage = context.getString(R.string.error_message_network_settings);
		String buttonMessage = context.getString(R.string.network_settings);
		Dialog dialog = DialogUtil.createQuarterWidthDialog(context, content);
		Button btnConfirm = (Button) content.findViewById(R.id.btn_common_alert_confirm);
		btnConfirm.setText(buttonMessage);
		TextView tvMessage = (TextView) content.findViewById(R.id.tv_common_alert_dialog);
		tvMessage.setText(detailMessage);
		// Confirm dismisses the dialog and then calls callback, while Back only dismisses, so
		// callback runs only on confirm.
		btnConfirm.setOnClickListener(new DialogClickListener(dialog, callback));
		dialog.setOnKeyListener(new DialogKeyListener(dialog));
		dialog.show();
	}
	
}
