/*
 * Builds an HTTP DELETE for the command's URL, used unchanged and sent with no body; sending,
 * retries and response reading all come from HttpEngine.
 */
package com.calrazo.tv.http;

import com.calrazo.tv.command.RequestCommand;

import org.apache.http.client.methods.HttpDelete;

/**
 * http delete engine
 *
 *
 */
public class HttpDeleteEngine extends HttpEngine {


    public HttpDeleteEngine(RequestCommand command) {
        super(command);
    }

    @Override
    protected void initTag() {
        logTag =  HttpDeleteEngine.class.getSimpleName();
    }

    @Override
    protected void createRequest() {
        request = new HttpDelete(command.getUrl());
    }

    @Override
    protected void prepareBody() {

    }
}
