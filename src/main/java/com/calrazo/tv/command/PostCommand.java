package com.calrazo.tv.command;

/**
 * A command whose parameters are sent as a form body.
 */
public class PostCommand extends Command {

	@Override
	protected void buildUrl() {
		// The URL stays bare, and the parameters go out through getBody instead of the query
		// string.
		setUrl(getBaseUrl());
	}

	public String getBody() {
		return encodedParams();
	}
}
