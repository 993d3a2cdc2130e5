/*
 * Wraps one image download as a Runnable so it can run off the calling thread. run passes the
 * stored url, local path, entity and flag to ImageDownloader.downloadImage, where updateFlag
 * becomes the isMagazine argument.
 */
package cn.evledex.subscribe.request;

import cn.evledex.subscribe.model.BaseEntity2;

public class DownloadTask implements Runnable {

	final ImageDownloader downloader;

	private String url;

	private String localPath;

	private boolean updateFlag;
	private BaseEntity2 item = null;

	public DownloadTask(final ImageDownloader downloader, final String url,
						final String localPath, final BaseEntity2 item,
						final boolean updateFlag) {
		this.downloader = downloader;
		this.url = url;
		this.localPath = localPath;
		this.item = item;
		this.updateFlag = updateFlag;
	}

	@Override
	public void run() {

		downloader.downloadImage(url, localPath, item, updateFlag);
	}

}
