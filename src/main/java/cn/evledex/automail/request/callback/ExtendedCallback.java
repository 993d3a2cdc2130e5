package cn.evledex.automail.request.callback;

/**
 * Result of the password request: the encrypted password (twoPwd) and the signing key (ks).
 */
public interface ExtendedCallback {
	void onExtended(boolean success, String errorCode, String desc, String passId, String mobileNumber,
			String emailAddress, String twoPwd, String ks);
}
