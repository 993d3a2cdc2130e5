/*
 * Refreshes subscription sources in the background and posts a notification for a column.
 * onReceive stores the context. If a network is present and the "isOpenPush" preference (default
 * true) is on, it registers this observer with MessageDispatcher for 327683 and 65589, then starts
 * a RefreshRssThread. update turns a 65589 message with a nonzero obj into a notification for the
 * column given in arg1. It unregisters on either message, so each registration serves one refresh.
 */
package cn.evledex.subscribe.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import cn.evledex.push.NM;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.ObserverRegistrar;

import java.util.Observable;

public class TimerRefreshRSSRecevier extends BroadcastReceiver implements ObserverRegistrar {

	public Context context;
	SubscribeDbAdapter dataManager;
	private int notificationId = 428279560;
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("TimerRefreshRSSRecevier==========刷新订阅源");
		Log.i("PushDebug", "TimerRefreshRSSRecevier==========刷新订阅源");
		this.context = context;
		if (!hasNetwork()) {
			System.out.println("无网络  不进行离线阅读");
			return;
		}else {
			if (Boolean.valueOf(getPrefs().getBoolean("isOpenPush", true))) {
				Log.i("PushDebug", "开启了推送");
				addObserver();
				new RefreshRssThread(TimerRefreshRSSRecevier.this, context).start();
				
			}else{
				Log.i("PushDebug", "没有开启推送  进入下次刷新");
			}
			
		}
	}
	
	/**
	 * Builds the broadcast fired when the notification is opened. setPackage limits delivery to
	 * this app, and the three extras carry the notice type, column and item.
	 */
	public Intent buildIntent(Context context, String action, int type,
			int columnId, int itemId) {
		Intent notifyIntent = new Intent();
		notifyIntent.setAction(action);
		notifyIntent.putExtra("Remind.Type", type);
		notifyIntent.putExtra("Remind.ColumnId", columnId);
		notifyIntent.putExtra("Remind.itemId", itemId);
		notifyIntent.addCategory(context.getPackageName());
		notifyIntent.setPackage(context.getPackageName());
		return notifyIntent;
	}
	
	/**
	 * Opens the preferences file named after the package plus "_preferences", the name Android
	 * uses for default shared preferences.
	 */
	public SharedPreferences getPrefs() {
		return SharedPrefsUtil.getPrefs(
				context.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
	}

	@Override
	public void addObserver() {
		// 开启刷新的服务的监听
		MessageDispatcher.getInstance().register(
				327683, this);

		MessageDispatcher.getInstance().register(65589,
				this);

	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(
				327683, this);

		MessageDispatcher.getInstance().unregister(65589,
				this);

	}
	
	private boolean hasNetwork() {
		return SubscribeUtils.isNetworkConnected(context);
	}
	public SubscribeStore store;
	@Override
	public void update(Observable observable, Object data) {
		Message msg = (Message) data;
		System.out.println("[OPERATIONTYPE:]" + msg.what);
		System.out.println("[SUMMARY:]" + msg.obj);
		if (msg.what == 65589) {
			// obj must be an Integer or the cast throws; a zero count or a columnId of -1 skips
			// the notification but still unregisters.
			int i = (Integer) msg.obj;
			int columnId = msg.arg1;
			int bool = msg.arg2;
			if (i != 0 && columnId != -1) {

				SubscribeDbAdapter dbAdapter = new SubscribeDbAdapter(context);
				NM alertNotification = new NM(
						context, "");
				// The ticker shows the column's name, looked up through SubscribeDbAdapter.
				String tickerText = dbAdapter.getNameById(columnId);
				// The column's newest unread item is what the notice opens.
				int itemId = dbAdapter.getColumnUnreadNum(columnId);
				
				// With arg2 of 0 the notification uses type 1 and the column's name as summary;
				// any other value uses type 2 with an empty summary.
				if (bool == 0) {
					// Type 1 takes its summary from SubscribeDbManager's magazine record rather
					// than from SubscribeDbAdapter.
					String summary = new SubscribeDbManager(context)
							.getMagazineById(columnId).name;
					PendingIntent contentIntent = alertNotification
							.createBroadcastIntent(buildIntent(context,
									"cn.evledex.action.NOTIFICATION_OPEND",
									1, columnId,
									itemId), 2);
					// The delete intent carries the NOTIFICATION_CANCEL action and the same type
					// number as the content intent.
					PendingIntent deleteIntent = alertNotification
							.createBroadcastIntent(
									RemindUtils
											.createRemindIntent(
													context,
													"cn.evledex.action.NOTIFICATION_CANCEL",
													1),
									2);
					alertNotification.tickerText = tickerText;
					alertNotification.showAlert(summary, tickerText,
							R.drawable.push_icon, contentIntent, deleteIntent);
					alertNotification.setNotificationVisible(
							4100, true);
				} else {
					PendingIntent contentIntent = alertNotification
							.createBroadcastIntent(buildIntent(context,
									"cn.evledex.action.NOTIFICATION_OPEND",
									2, columnId,
									itemId), 2);
					PendingIntent deleteIntent = alertNotification
							.createBroadcastIntent(
									RemindUtils
											.createRemindIntent(
													context,
													"cn.evledex.action.NOTIFICATION_CANCEL",
													2),
									2);
					String summary = "";
					alertNotification.tickerText = tickerText;
					alertNotification.showAlert(summary, tickerText,
							R.drawable.push_icon, contentIntent, deleteIntent);
					alertNotification.setNotificationVisible(
							4100, true);

				}
			}
			// Observation ends after the first 65589 message, whether or not a notice was shown.
			deleteObserver();
		}

		// A 327683 message alone also ends observation without notifying.
		if (msg.what == 327683) {
			deleteObserver();
		}

	}

}
