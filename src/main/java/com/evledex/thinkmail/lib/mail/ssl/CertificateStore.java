package com.evledex.thinkmail.lib.mail.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server certificates the user accepted, by alias ("&lt;account uuid&gt;.incoming" / ".outgoing"),
 * and the last chain a server showed that the system did not trust.
 */
public class CertificateStore {
    private static final Map<String, X509Certificate[]> accepted = new HashMap<String, X509Certificate[]>();
    private static X509Certificate[] lastCertificateChain;

    public static synchronized X509Certificate[] getLastCertificateChain() {
        return lastCertificateChain;
    }

    public static synchronized void saveCertificateChain(String alias, X509Certificate[] chain) {
        accepted.put(alias, chain);
    }

    private static synchronized boolean isAccepted(String alias, X509Certificate[] chain) {
        X509Certificate[] saved = accepted.get(alias);
        return saved != null && saved.length > 0 && chain.length > 0 && saved[0].equals(chain[0]);
    }

    private static synchronized void setLastCertificateChain(X509Certificate[] chain) {
        lastCertificateChain = chain;
    }

    /**
     * A socket factory that trusts what the system trusts and the chain saved under the alias;
     * a chain it refuses is kept as the last certificate chain.
     */
    public static SSLSocketFactory getSocketFactory(final String alias) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        final X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    system.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    if (!isAccepted(alias, chain)) {
                        setLastCertificateChain(chain);
                        throw e;
                    }
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return system.getAcceptedIssuers();
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{trustManager}, null);
        return context.getSocketFactory();
    }
}
