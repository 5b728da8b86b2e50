package com.calrazo.tv.command;

import com.calrazo.tv.http.HttpEngine.HttpCode;

import java.util.Map;

/**
 * 协议基类: what an HttpEngine runs.
 */
public abstract class RequestCommand {
	private String url;
	private Object tag;
	private boolean gzip;
	private Map<String, String> headers;
	/**
	 * volatile, so a cancel set on one thread is seen by the thread running the request.
	 */
	private volatile boolean cancelled;
	private HttpCode httpCode = HttpCode.STATUS_OK;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public boolean isGzip() {
		return gzip;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCanceled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean needRetry() {
		return false;
	}

	/**
	 * Anything but STATUS_OK makes the engine return this code without a network call.
	 */
	public HttpCode getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(HttpCode httpCode) {
		this.httpCode = httpCode;
	}

	/**
	 * The final URL; requests with the same key are the same request.
	 */
	public String getKey() {
		// String.valueOf turns a null url into the key "null", so all commands without a url share
		// one key.
		return String.valueOf(url);
	}
}
