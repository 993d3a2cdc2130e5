package cn.evledex.automail.request.callback;

public interface ResultCallback {
	void onResult(boolean success, String errorCode, String desc);
}
