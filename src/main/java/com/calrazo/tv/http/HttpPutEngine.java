/*
 * Builds an HTTP PUT for the command's URL, used unchanged and sent with no body; execution,
 * retries and response handling come from HttpEngine.
 */
package com.calrazo.tv.http;

import com.calrazo.tv.command.RequestCommand;

import org.apache.http.client.methods.HttpPut;

/**
 * http put engine
 *
 */
public class HttpPutEngine extends HttpEngine {

    public HttpPutEngine(RequestCommand command) {
        super(command);
    }

    @Override
    protected void initTag() {
        logTag =  HttpPutEngine.class.getSimpleName();
    }

    @Override
    protected void createRequest() {
        request = new HttpPut(command.getUrl());
    }

    @Override
    protected void prepareBody() {

    }
}
