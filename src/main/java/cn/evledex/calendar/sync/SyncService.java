package cn.evledex.calendar.sync;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.evledex.calendar.thread.NamedThreadFactory;
import cn.evledex.library.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日历同步服务: 启动或syncNow时在单独线程执行一次SyncJob, 同一时间只有一个同步
 */
public class SyncService extends Service {
	private static final String TAG = "SyncService";

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("calendar_sync"));
	private final SyncBinder mBinder = new SyncBinder();

	public class SyncBinder extends Binder {
		public ServiceRequest getServiceRequest() {
			return new ServiceRequest(SyncService.this);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		syncNow();
		return START_NOT_STICKY;
	}

	/**
	 * 排队执行一次同步
	 */
	void syncNow() {
		LogUtil.debug(TAG, "sync requested.");
		mExecutor.execute(SyncJob.getInstance(this));
	}

	@Override
	public void onDestroy() {
		SyncJob.getInstance(this).interruptSynctask();
		mExecutor.shutdown();
		super.onDestroy();
	}
}
