package com.calrazo.tv.command;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口协议: a GET of the base URL with its parameters as the query string.
 */
public class Command extends RequestCommand {
	private boolean enableCache;
	private boolean enableSign;
	private boolean enableRetry;
	private String method = "GET";
	private String baseUrl;
	/**
	 * LinkedHashMap keeps the order in which keys are added. Adding a key again replaces its value
	 * but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setEnableCache(boolean enableCache) {
		this.enableCache = enableCache;
	}

	public void setEnableSign(boolean enableSign) {
		this.enableSign = enableSign;
	}

	public void setEnableRetry(boolean enableRetry) {
		this.enableRetry = enableRetry;
	}

	@Override
	public boolean needRetry() {
		return enableRetry;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/** A null value is sent empty. */
	public void addParam(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	protected Map<String, String> getParams() {
		return params;
	}

	protected String getBaseUrl() {
		return baseUrl;
	}

	/** Builds the final URL once: the base URL as the builder set it, then the parameters. */
	public void build() {
		// baseUrl doubles as the built flag, because a second call would otherwise append the
		// query again. Params added after the first build are never sent.
		if (baseUrl == null) {
			baseUrl = getUrl();
			buildUrl();
		}
	}

	protected void buildUrl() {
		String query = encodedParams();
		String base = getBaseUrl();
		// A base that already has '?' gets '&' instead. For example, "a?x=1" with y=2 gives
		// "a?x=1&y=2". With no params the URL is left as it is.
		setUrl(query.isEmpty() ? base : base + (base.indexOf('?') >= 0 ? '&' : '?') + query);
	}

	/** The parameters as k=v pairs joined by '&', URL-encoded as UTF-8, in the order added. */
	protected String encodedParams() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// URLEncoder turns a space into '+'. For example, key "q" with value "a b" gives
				// "q=a+b".
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this is not expected to throw.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
