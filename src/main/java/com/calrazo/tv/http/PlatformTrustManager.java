/*
 * X509 trust manager installed in TlsSocketFactory's TLS context. Each server chain is passed to
 * the first X509TrustManager obtained from a TrustManagerFactory that uses the default algorithm
 * and a null KeyStore, which means the platform's default trusted CAs. A new factory is built on
 * every check.
 */
package com.calrazo.tv.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {

    PlatformTrustManager(TlsSocketFactory tlsSocketFactory) {
        factory = tlsSocketFactory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // verify the server chain against the platform's trusted CAs
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Any setup failure is rethrown as CertificateException, so checkServerTrusted rejects the
     * chain when no platform manager can be built.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no X509TrustManager available");
    }

    final TlsSocketFactory factory;
}
