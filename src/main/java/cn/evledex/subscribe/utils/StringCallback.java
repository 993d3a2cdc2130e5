/*
 * Delivers one string result, such as the parsed HTML from MagazineImageCallback, or an error
 * message.
 */
package cn.evledex.subscribe.utils;

public interface StringCallback {
	public void onSuccess(String html);
	public void onError(String message);
}
