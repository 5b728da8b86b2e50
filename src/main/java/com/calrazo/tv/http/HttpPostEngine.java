/*
 * Builds an HTTP POST whose body is the command's body string, sent as a form-urlencoded
 * StringEntity; execution and retries come from HttpEngine.
 */
package com.calrazo.tv.http;

import com.calrazo.tv.command.PostCommand;
import com.calrazo.tv.command.RequestCommand;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * http post engine
 *
 */
public class HttpPostEngine extends HttpEngine {

    public HttpPostEngine(RequestCommand command) {
        super(command);
    }

    @Override
    protected void initTag() {
        logTag =  HttpPostEngine.class.getSimpleName();
    }

    @Override
    protected void createRequest() {
        request = new HttpPost(command.getUrl());
    }

    @Override
    protected void prepareBody() throws UnsupportedEncodingException {
        // The command must be a PostCommand; any other RequestCommand fails this cast with a
        // ClassCastException, which executeRequest reports as ERROR_NET_ACCESS.
        String body = ((PostCommand)command).getBody();
        // The single-argument StringEntity uses the library's default charset, and the content
        // type set next replaces its MIME type.
        StringEntity entity = new StringEntity(body);
        entity.setContentType("application/x-www-form-urlencoded");
        ((HttpPost) request).setEntity(entity);
    }
}
