/*
 * Bound service that runs offline downloads through a static DownloadController, which
 * DownloadServiceBinder also reaches. The controller is created in onCreate, and a download run
 * starts on the offline-download action. onDestroy calls clearSubscribes and sends a message
 * through RemindUtils.
 */
package cn.evledex.subscribe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.download2.UiRefreshCallback;
import cn.evledex.subscribe.download3.DownloadController;
import cn.evledex.subscribe.utils.RemindUtils;

public class DownloadRssService extends Service{
	
	private final IBinder binder = new DownloadServiceBinder(this);
	/**
	 * Static, so a repeated start during a run is ignored; only onDestroy sets it back to false.
	 */
	private static boolean downloading = false; // 下载开关
	static DownloadController downloadManager; // 下载管理类

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		downloadManager = new DownloadController(this, 0); // 初始化下载管理器
		downloadManager.setListener(new UiRefreshCallback());
		Log.v("DownloadRssService", "调用离线下载服务");
		super.onCreate();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		downloading = false;
		SubscribeDbAdapter adapter = new SubscribeDbAdapter(this);
		adapter.clearSubscribes();
		RemindUtils.sendMessage(83886080);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, skips the download check and returns
		// START_STICKY.
		int result = START_STICKY;
		if (intent != null) {
			final String action = intent.getAction();
			if (action.equals("cn.evledex.mpost.offlinedownload") && !downloading) {
				downloading = true;
				downloadManager.startNext(); // 开始下载任务
				Log.v("DownloadRssService", "开始离线下载任务");
			}

			result = super.onStartCommand(intent, flags, startId);
		}
		return result;
	}
}
