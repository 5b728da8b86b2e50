/*
 * Shows toasts with a custom layout, using the Application instance as context so that callers
 * need no Context. Every show method ends in makeToast, which inflates R.layout.toast, puts the
 * text into toast_message and sets the duration. The int variants resolve a string resource first.
 */
package com.calrazo.tv.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrazo.tv.R;
import com.calrazo.tv.system.Application;

/**
 * Toast 工具类
 * 
 */
public class ToastUtils {
	
	/**
	 * 显示一个短吐司
	 * 
	 * @param msg
	 */
	public static void showShort(String msg) {
		makeToast(Application.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示一个长吐司
	 * 
	 * @param msg
	 */
	public static void showLong(String msg) {
		makeToast(Application.getInstance(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示一个短吐司
	 * 
	 * @param msgRes
	 */
	public static void showShortRes(int msgRes) {
		Application app = Application.getInstance();
		// An unknown resource id throws before any toast is built.
		makeToast(app, app.getResources().getString(msgRes), Toast.LENGTH_SHORT).show();
	}

	public static void show(String msg) {
		showShort(msg);
	}

	public static void showText(String msg) {
		showShort(msg);
	}

	public static void show(int msgRes) {
		showShortRes(msgRes);
	}

	public static void showMessage(int msgRes) {
		showShortRes(msgRes);
	}

	/**
	 * 获取一个 Toast
	 * 
	 * @param ctx
	 * @param msg
	 * @param duration
	 */
	public static Toast makeToast(Context ctx, CharSequence msg, int duration) {
		// Built with new Toast and setView, so the inflated toast layout replaces the default
		// toast look.
		Toast toast = new Toast(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toast, null);
		TextView tvMessage = (TextView) view.findViewById(R.id.toast_message);
		tvMessage.setText(msg);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
	
}
