/*
 * Callback that notifyListener calls with the entity once its upload task has finished.
 */
package cn.evledex.framework.e;

public interface UploadCallback {
	void onFinish(UploadEntity entity);
}
