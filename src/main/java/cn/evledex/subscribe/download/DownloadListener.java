/*
 * Callback receiving each finished image fetch; DownloadResultListener implements it for the
 * picture managers.
 */
package cn.evledex.subscribe.download;

import cn.evledex.subscribe.render.ImageDownloadTask;

public interface DownloadListener {
	void onDownloadResult(ImageDownloadTask task);
}
