package cn.evledex.subscribe.utils;

/**
 * Told how fetching the screen image list ended: "Success", "Failed" or "NetInvalid".
 */
public interface CompleteListener {

	void onResult(String result);
}
