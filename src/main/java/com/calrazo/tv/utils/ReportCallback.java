/*
 * HTTP handler for report requests that hands a successful result to Logger.info under the
 * ReportManager tag and ignores start and failure events.
 */
package com.calrazo.tv.utils;

import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.http.HttpEngine.HttpCode;

class ReportCallback implements CommandHandler {
	
	final ReportManager$1 owner;
	
	ReportCallback(ReportManager$1 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onHttpStart(HttpTag httpTag) { }

	@Override
	public void onSuccess(HttpTag httpTag, Object result) {
		Logger.info("ReportManager", "report result : " + result);
	}

	@Override
	public void onFailure(HttpTag httpTag, HttpCode code, String errorMsg) { }

}
