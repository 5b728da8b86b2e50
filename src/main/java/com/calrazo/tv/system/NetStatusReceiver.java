/*
 * Broadcast receiver that on each connectivity broadcast recomputes the static networkType, 1 for
 * Wi-Fi or any other non-mobile network, 2 for mobile and 0 for none, by the same rules as
 * Application.checkNetwork, then calls an optional listener and logs the result. Because
 * networkType is static, every instance and every reader share the last value written.
 */
package com.calrazo.tv.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrazo.tv.utils.Logger;

public class NetStatusReceiver extends BroadcastReceiver {

	
	private final String TAG = NetStatusReceiver.class.getSimpleName();
	/** 1:wifi  2:移动网络    0:无网络*/
	public static int networkType = 0;
	
	/** 网络是否连接 (never written here, so it stays false)*/
	public static boolean connected = false;
	
	/**
	 * Null until setListener is called; the instance Application registers never gets one.
	 */
	private NetworkStatusListener listener;
	@Override
	public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            // With no active network, a connected or connecting mobile network is checked before
            // Wi-Fi.
            if ((mobileNetworkInfo != null && (mobileNetworkInfo.isConnected() || mobileNetworkInfo.isConnectedOrConnecting()))) {
            	networkType = 2;
            } else if (wifiNetworkInfo != null && (wifiNetworkInfo.isConnected() || wifiNetworkInfo.isConnectedOrConnecting())) {
            	networkType = 1;
            } else {
            	networkType = 0;
            }
        } else if (networkInfo.isConnected() || networkInfo.isConnectedOrConnecting()) {
            // 有网络，判断是否是wifi网络
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            	networkType = 2;
            } else {
            	networkType = 1;
            }
        } else {
        	networkType = 0;
        }
        // Called on every broadcast even when the type has not changed, so a listener may see the
        // same value twice in a row.
        if (listener != null) {
            listener.onNetworkTypeChanged(networkType);
        }
        if (networkType == 0) {
            Logger.error(TAG, "[System]:网络未连接");
        } else if (networkType == 2){
            Logger.debug(TAG, "[System]:网络处于移动网络");
        } else {
            Logger.debug(TAG, "[System]:网络处于Wifi网络");
        }

		
	}
	
	/**
	 * Holds one listener; a later call replaces the earlier one.
	 */
	public void setListener(NetworkStatusListener listener) {
		this.listener = listener;
	}

}
