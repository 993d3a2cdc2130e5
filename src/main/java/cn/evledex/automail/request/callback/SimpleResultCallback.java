package cn.evledex.automail.request.callback;

public interface SimpleResultCallback {
	void onSimpleResult(boolean success, String errorCode, String desc);
}
