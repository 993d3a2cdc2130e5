/*
 * Starts a download run from onCreate using its own static DownloadController. On destroy it calls
 * clearSubscribes and sends the same RemindUtils message as DownloadRssService. Because the work
 * starts in onCreate, further start requests while the service is alive start nothing new.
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

public class TimerPullService extends Service {
	private final IBinder binder = new TimerPullBinder(this);
	private static DownloadController downloadManager;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		downloadManager = new DownloadController(this, 1);
		downloadManager.setListener(new UiRefreshCallback());
		downloadManager.startNext(); // 开始下载任务
		Log.i("TimerPullService", "TimerPullService onCreate=========");
		super.onCreate();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.i("TimerPullService", "TimerPullService onDestroy=========");
		SubscribeDbAdapter adapter = new SubscribeDbAdapter(this);
		adapter.clearSubscribes();
		RemindUtils.sendMessage(83886080);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Returns START_NOT_STICKY without calling super, so if the process is killed the service
		// is not recreated and an interrupted run is not resumed.
		return Service.START_NOT_STICKY;
	}
}
