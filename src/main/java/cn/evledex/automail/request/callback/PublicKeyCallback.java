package cn.evledex.automail.request.callback;

public interface PublicKeyCallback {
	void onPublicKey(boolean success, String errorCode, String desc, String pubKey, String keyToken, String account);
}
