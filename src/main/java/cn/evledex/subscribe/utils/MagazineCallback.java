/*
 * Tells a caller whether loading a magazine content page succeeded, with a message on failure.
 */
package cn.evledex.subscribe.utils;

public interface MagazineCallback {
	public void onSuccess();

	public void onError(String message);
}
