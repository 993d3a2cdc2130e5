/*
 * Binder from DownloadRssService whose methods call the service's static controller:
 * startOfflineDownload calls cancelRemaining, and setDownloadInterval passes its argument to
 * cancelItem.
 */
package cn.evledex.subscribe.service;

import android.os.Binder;

public class DownloadServiceBinder extends Binder {
	final DownloadRssService service;

	public DownloadServiceBinder(DownloadRssService service) {
		this.service = service;
	}
	
	public void startOfflineDownload(){
		DownloadRssService.downloadManager.cancelRemaining();
	}
		
	public void setDownloadInterval(int interval){
		DownloadRssService.downloadManager.cancelItem(interval);
	}
}
