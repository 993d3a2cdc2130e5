/*
 * On each broadcast, starts a TimerSyncThread when a network is connected, then reschedules
 * through SyncScheduler. The static helpers each send a ColumnIdsRequest, with type 1, 2 or 3 and
 * a matching callback, as a RequestTask on a new thread.
 */
package cn.evledex.subscribe.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.request.ColumnIdsRequest;

public class TimerSyncColumnAndMagazineReceiver extends BroadcastReceiver{
	public Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TimerSyncColumnAndMagazineReceiver", "同步上架与下架栏目");
		this.context = context;
		if (!hasNetwork()) {
			Log.i("TimerSyncColumnAndMagazineReceiver", "无网络  不进行离线阅读");
		}else {
			new TimerSyncThread(TimerSyncColumnAndMagazineReceiver.this, context).start();
		}
		
		// Sits outside the network check, so it runs even when no sync was started.
		SyncScheduler.scheduleSyncAlarm(context);
	}
	
	private boolean hasNetwork() {
		return SubscribeUtils.isNetworkConnected(context);
	}
	
	/**
	 * Each helper returns at once; the request runs on its own thread and reports to its callback.
	 */
	public static void syncColumns(Context context) {
		// 同步上下架栏目
		ColumnIdsRequest requestWrapper = new ColumnIdsRequest(context, new RemoveSubscribeCallback(context),
				1);
		RequestTask job = new RequestTask(requestWrapper);
		new Thread(new ExceptionLoggingRunnable(job)).start();
	}
	
	public static void syncMagazines(Context context) {
		// 同步杂志下架信息
		ColumnIdsRequest requestWrapper02 = new ColumnIdsRequest(context, new DeleteSubscribeCallback(context),
				2);
		RequestTask job = new RequestTask(requestWrapper02);
		new Thread(new ExceptionLoggingJob(job)).start();
	}
	
	public static void syncReadRecords(Context context) {
		// 后去同步的已读列表
		ColumnIdsRequest requestWrapper03 = new ColumnIdsRequest(context, new SyncSubscribeCallback(context),
				3);
		RequestTask job = new RequestTask(requestWrapper03);
		new Thread(new ReadSyncTaskRunner(job)).start();
	}

}
