/*
 * Creates one Apache HttpClient lazily and caches it in a static field behind a synchronized
 * getter. The first caller pays for the setup; later callers share the client and its pooled
 * connections.
 */
package com.calrazo.tv.http;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The one thread-safe client that every request goes through: http on 80, https on 443 with
 * TlsSocketFactory.
 */
public class HttpClientFactory {
    private static HttpClient httpClient;

    /**
     * synchronized stops two callers that arrive together from each building a client.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            // 20 seconds, in milliseconds. It is used as the connect timeout, the socket read
            // timeout and the wait for a pooled connection.
            final int timeout = 20 * 1000;
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream gives an empty key store, which is then passed to
                // TlsSocketFactory.
                trustStore.load(null, null);
                schemeRegistry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
            } catch (Exception e) {
                // The error is rethrown unchecked before httpClient is assigned, so the field
                // stays null and the next call runs the whole setup again.
                throw new IllegalStateException(e);
            }
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
            ConnManagerParams.setTimeout(params, timeout);
            // ThreadSafeClientConnManager lets many threads run requests through this one client
            // at the same time.
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        }
        return httpClient;
    }
}
