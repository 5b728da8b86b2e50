/*
 * Builds an HTTP GET with no body, sending a cleaned copy of the command's URL; sending and
 * retries come from HttpEngine.
 */
package com.calrazo.tv.http;

import com.calrazo.tv.command.RequestCommand;

import org.apache.http.client.methods.HttpGet;

/**
 * http get engine
 *
 */
public class HttpGetEngine extends HttpEngine {


    public HttpGetEngine(RequestCommand command) {
        super(command);
    }

    @Override
    protected void initTag() {
        logTag = HttpGetEngine.class.getSimpleName();
    }

    @Override
    protected void createRequest() {

        String url = command.getUrl();
        // Trims, then encodes every plus and every space as %20 and every asterisk as %2A, so "
        // a+b c*" becomes a%20b%20c%2A.
        url = url.trim().replaceAll("\\+", "%20");
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\\*", "%2A");

        url = url.trim();
        request = new HttpGet(url);
    }

    @Override
    protected void prepareBody() {

    }
}
