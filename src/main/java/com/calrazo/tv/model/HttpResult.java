/*
 * Carries a response's HttpCode and its body bytes in a ByteArrayBuffer; both are null until their
 * setters run, and the buffer is stored by reference.
 */
package com.calrazo.tv.model;

import com.calrazo.tv.http.HttpEngine.HttpCode;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 请求返回结果对象
 */
public class HttpResult {
	private HttpCode code;
	private ByteArrayBuffer body;

	public HttpCode getCode() {
		return code;
	}

	public void setCode(HttpCode code) {
		this.code = code;
	}

	public ByteArrayBuffer getBody() {
		return body;
	}

	public void setBody(ByteArrayBuffer datas) {
		this.body = datas;
	}
}
