/*
 * Receives an image-list request's outcome: the parsed URLs on success, else an error message.
 */
package cn.evledex.subscribe.utils;

import java.util.List;

public interface ImageListResultCallback {
	public void onSuccess(List<String> urls);
	public void onError(String message);
}
