/*
 * Hooks no-op result handlers into RssPictureDownloadManager, so download success and failure are
 * both ignored.
 */
package cn.evledex.subscribe.download;

import android.content.Context;

import cn.evledex.subscribe.render.ImageDownloadTask;

public class DefaultDownloader extends RssPictureDownloadManager {

	public DefaultDownloader(Context context) {
		super(context);
	}

	@Override
	public void onDownloadError(ImageDownloadTask task) {
		/// do nothing
	}

	@Override
	public void onDownloadSuccess(ImageDownloadTask task) {
		/// do nothing
	}

}
