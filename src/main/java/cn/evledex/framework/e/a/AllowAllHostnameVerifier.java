/*
 * Hostname verifier that hands each check to HttpsURLConnection's default verifier.
 */
package cn.evledex.framework.e.a;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the platform's default hostname verification.
 */
class AllowAllHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		// The default is fetched on every call, so a later change to the default verifier applies
		// here.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
