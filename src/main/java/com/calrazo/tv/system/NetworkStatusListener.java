package com.calrazo.tv.system;

/**
* 网络状态变化监听器
*/
public interface NetworkStatusListener {

	/**
	 * 网络状态变化 1:wifi  2:移动网络    0:无网络
	 */
	public void onNetworkTypeChanged(int networkType);
}
