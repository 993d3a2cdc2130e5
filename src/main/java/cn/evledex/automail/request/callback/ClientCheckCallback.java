package cn.evledex.automail.request.callback;

/**
 * Result of a client check or login record query: whether the user already has the account in a
 * mail client and whether the user reads mail in the client.
 */
public interface ClientCheckCallback {
	void onClientCheck(boolean isSuccess, String code, String result, boolean hasAccount, boolean isClientMode);
}
