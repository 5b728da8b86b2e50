package com.calrazo.tv.command;

import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.http.HttpEngine;

/**
 * 协议处理器: gets the result of a command on the main thread.
 */
public interface CommandHandler {
	/**
	 * Only onSuccess and onFailure must be implemented; the other callbacks default to doing
	 * nothing.
	 */
	default void onHttpStart(HttpTag tag) {
	}

	void onSuccess(HttpTag tag, Object result);

	void onFailure(HttpTag tag, HttpEngine.HttpCode code, String message);

	default void onCanceled(HttpTag tag) {
	}

	default void onComplete(HttpTag tag) {
	}
}
