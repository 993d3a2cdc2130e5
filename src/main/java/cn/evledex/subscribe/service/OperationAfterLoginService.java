/*
 * Runs after login: it can resync subscriptions, then at most once per calendar day it refreshes
 * magazine data and starts a contact sync. The day check uses a date string stored in
 * setting_preferences. Which refresh path runs depends on the static fetchState left by
 * OperationBeforeLoginService.
 */
package cn.evledex.subscribe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import cn.evledex.subscribe.database.SubscribeDbAdapter;

/**
 * 登录后处理，联系人、最新的杂志更新
 */
public class OperationAfterLoginService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result;
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);

		Log.d("OperationAfterLoginService", "OperationAfterLoginService.onStartCommand");
		Context context = this.getApplicationContext();
		// needSync defaults to false, so the subscription resync runs only when the caller asks
		// for it.
		boolean needSync = intent.getBooleanExtra("needSync", false);
		if (needSync) {
			new SubscribeDbAdapter(context).syncSubscribe(context, (Integer) null);
			Log.d("OperationAfterLoginService", "sync subscribetion.");
		}
		final SharedPreferences settings = context.getSharedPreferences("setting_preferences",
				MODE_PRIVATE);
		// An empty value means no earlier sync, which takes the first branch.
		String syncTime = settings.getString("categorySync_mail139contacts", ""); // 获取139联系人和最新杂志下载时间
		Time today = new Time();// 获取系统时间
		today.set(System.currentTimeMillis());
		today.normalize(true);

		if ("".equals(syncTime)) // 第一次下载
		{
			refreshAfterLogin(context);
			startContactSync(context);

			// The date is written as soon as the work is started, so a sync that fails on its
			// threads is not retried until the next day.
			settings.edit().putString("categorySync_mail139contacts", today.format("%Y%m%d"))
					.commit();

			Log.i("magazineDownloadStart", "下载139邮箱联系人！！！！");
		}
		else // 非第一次下载，需要判断当天是否下载过，隔天则进行杂志更新和联系人同步
		{
			Time mytime = new Time();
			mytime.parse(syncTime);
			mytime.normalize(true);

			// Both sides are formatted as year, month and day, so any two times on the same day
			// compare equal and the work is skipped.
			if (today.format("%Y%m%d").equalsIgnoreCase(mytime.format("%Y%m%d")))
			// 当天进行过数据更新了
			{

				Log.i("magazineDownloadStart", "今天下载过139邮箱联系人了！！！！");
			}
			else {
				Log.i("magazineDownloadStart", "下载139邮箱联系人！！！！");
				refreshAfterLogin(context);
				startContactSync(context);
								
				settings.edit().putString("categorySync_mail139contacts", today.format("%Y%m%d")).commit();
			}
		}

		result = super.onStartCommand(intent, flags, startId);
		return result;
	}

	private void startContactSync(Context context) {
		ContactSyncTask task = new ContactSyncTask(this, context);
		// ContactSyncTask runs on its own thread so its network request stays off the service's
		// main thread.
		new Thread(task).start();
	}

	/**
	 * 登录后更新最新的杂志更新
	 */
	private void refreshAfterLogin(Context context) {
		// FetchFresh is set when OperationBeforeLoginService refreshed with no session user, so
		// the user-specific fetches are repeated now. FetchNO means that service's refreshData has
		// not run since its state was last reset, so the whole service is started again. Any other
		// state needs nothing.
		if (OperationBeforeLoginService.fetchState == FetchResult.FetchFresh) {
			Log.d("jdoe", "OperationAfter true");
			Log.d("jdoe", "因为用户重新获去杂志更新");
			OperationBeforeLoginService.refreshMagazineUpdates(context);
			Log.d("jdoe", "因为用户重新获去阅读号更新");
			OperationBeforeLoginService.refreshReadCount(context);
		}
		else if (OperationBeforeLoginService.fetchState == FetchResult.FetchNO) {
			Log.d("jdoe", "OperationAfter 重启服务");
			Intent magazineUpdatesIntent = new Intent(
					"cn.evledex.mpost.service.OperationBeforeLoginService").setPackage(getPackageName());
			startService(magazineUpdatesIntent);
		}
		else {
			Log.d("jdoe", "OperationAfter 不需要刷新数据");
		}
	}

}
