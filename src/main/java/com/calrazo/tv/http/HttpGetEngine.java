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

        String ht = command.getUrl();
        // '+' is turned into %20 before spaces are, so a literal plus is sent as a space. For
        // example, "a b+c*" becomes "a%20b%20c%2A".
        ht = ht.trim().replaceAll("\\+", "%20");
        ht = ht.replaceAll(" ", "%20");
        ht = ht.replaceAll("\\*", "%2A");

        ht = ht.trim();
        request = new HttpGet(ht);
    }

    @Override
    protected void prepareBody() {

    }
}
