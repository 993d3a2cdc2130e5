package cn.evledex.automail.request.callback;

/**
 * Result of the password key request: the key that decrypts the password.
 */
public interface TwoPassCallback {
	void onTwoPass(boolean success, String errorCode, String desc, String passId, String mobileNumber,
			String emailAddress, String pwdKey);
}
