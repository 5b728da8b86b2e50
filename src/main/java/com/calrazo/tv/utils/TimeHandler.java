/*
 * Turns message 1001 into TimeUtils.refreshTime, which keeps the per-minute clock going; every
 * other message code is ignored.
 */
package com.calrazo.tv.utils;

import android.os.Handler;
import android.os.Message;

class TimeHandler extends Handler {
	
	final TimeUtils owner;
	
	TimeHandler(TimeUtils owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1001:
				this.owner.refreshTime();
				break;
		}
	}
	
}
