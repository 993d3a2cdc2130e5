/*
 * Fetches and refreshes column and magazine data, at most once per day unless a refresh is forced.
 * onStartCommand decides whether to refresh. refreshData sets fetchState, calls clearLocalCache
 * and starts four requests, each on its own thread, whose callbacks fill or compare the static
 * column lists. The static fields are shared with OperationAfterLoginService and the callbacks, so
 * they hold whatever the latest start and replies left there.
 */
package cn.evledex.subscribe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.request.ColumnIdsRequest;
import cn.evledex.subscribe.request.MessageQueryRequest;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.database.SubscribeManager;

import java.util.ArrayList;

/**
 * 进入正文前的相关杂志的获取和更新
 */
public class OperationBeforeLoginService extends Service {
	// 本地数据的状态
	public static FetchResult fetchState = FetchResult.FetchNO;

	/**
	 * 当前的栏目信息
	 */

	public static ArrayList<String> currentColumns = new ArrayList<String>();

	/**
	 * 更新后的当前栏目信息
	 */

	public static ArrayList<String> newColumns = new ArrayList<String>();

	/**
	 * An intent with this action forces refreshData even if a refresh already ran today.
	 */
	public static String getNewDataAction = "com.OperationBeforeLoginService.getNewData";

	/**
	 * refreshData resets both of these to null before its requests start.
	 */
	public static String pendingColumns;
	public static String pendingUserColumns;

	/**
	 * Each static fetch method builds a request with its reply handler, wraps it in a RequestTask
	 * and executes it on a new thread, so the method returns before the reply arrives.
	 */
	public static void fetchLogs(Context context) {

		MessageQueryRequest request = new MessageQueryRequest(context, "2000000000", "", "",
				new EmptyCallback());
		RequestTask task = new RequestTask(request);
		new Thread(new ContactFetchTask(task)).start();
	}

	public static void syncRssSubscriptions(Context context) {

		RssSaveCallback callback = new RssSaveCallback(context);
		ColumnIdsRequest request = new ColumnIdsRequest(context, callback, 2);
		RequestTask task = new RequestTask(request);

		new Thread(new RssFetchTask(task)).start();
	}

	/**
	 * 获取RSS栏目信息
	 */
	public static void fetchColumnInfo(Context context) {

		UploadCallback dataObserver = new RssSyncCallback(context);
		ColumnIdsRequest request = new ColumnIdsRequest(context, dataObserver, 1);
		RequestTask task = new RequestTask(request);
		new Thread(new ScreenFetchTask(task)).start();
	}

	public static void fetchUserColumns(Context context) {

		LogSyncListener listener = new LogSyncListener(context);
		ColumnIdsRequest request = new ColumnIdsRequest(context, listener, 3);
		RequestTask task = new RequestTask(request);

		new Thread(new SafeRunnable(task)).start();
	}

	public static void refreshMagazineUpdates(Context context) {

		UploadCallback dataObserver = new LoginSyncListener(context);
		ColumnIdsRequest request = new ColumnIdsRequest(context, dataObserver, 3);
		RequestTask task = new RequestTask(request);
		new Thread(new MagazineFetchTask(task)).start();
	}

	/**
	 * Sends the same kind of column request as fetchColumnInfo but handles the reply with
	 * ColumnDiffCallback, which removes magazines for dropped columns.
	 */
	public static void refreshReadCount(Context context) {

		ColumnDiffCallback callback = new ColumnDiffCallback(context);
		ColumnIdsRequest request = new ColumnIdsRequest(context, callback, 1);
		RequestTask task = new RequestTask(request);
		new Thread(new ColumnFetchTask(task)).start();
	}

	/**
	 * 重新获取杂志更新信息
	 */

	private void refreshData(Context context) {

		// No session user yields FetchFresh, which tells OperationAfterLoginService to repeat the
		// user fetches after login; a session user yields FetchOK.
		String sessionUserName = SessionUserPrefs.getSessionUserName(context);
		if (TextUtils.isEmpty(sessionUserName))
			fetchState = FetchResult.FetchFresh;

		else {
			fetchState = FetchResult.FetchOK;
		}

		// 清空本地的自动缓存杂志记录
		clearLocalCache(context);
		pendingColumns = null;
		pendingUserColumns = null;

		// 获取登录用户相关信息
		fetchUserColumns(context);

		// 登录获取操作日志信息
		try {

			// The catch only covers building and starting the request; failures inside the thread
			// are handled by ContactFetchTask.
			fetchLogs(context);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// 获取全局栏目信息

		fetchColumnInfo(context);
		syncRssSubscriptions(context);
	}

	/**
	 * 清空本地缓存
	 */
	private void clearLocalCache(Context context) {
		SubscribeManager manager = new SubscribeManager(context);

		manager.syncSubscriptions(context, "");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result;
		String action = null;
		if (intent != null) {
			action = intent.getAction(); // 启动的方式
		}
		Context context = this.getApplicationContext();

		Log.d("jdoe", "onstartbeforeService");
		// Without a network the service stops itself and leaves the static state untouched.
		if (!SubscribeUtils.isNetworkConnected(context)) {
			this.stopSelf();
			result = super.onStartCommand(intent, flags, startId);
			return result;
		}

		// 变量初始化
		fetchState = FetchResult.FetchNO;
		// These resets, together with fetchState above, happen on every networked start, even when
		// no refresh follows today, so fetchState stays FetchNO until refreshData runs again.
		currentColumns.clear();
		newColumns.clear();

		final SharedPreferences settings = context.getSharedPreferences("setting_preferences",
				MODE_PRIVATE);
		String syncTime = settings.getString("categorySync", "");
		// isNewFirst defaults to true, so the first start with no stored flag forces a refresh and
		// then stores false.
		boolean isNewFirst = settings.getBoolean("isNewFirst", true); // 判断是否新用户登录
		if (isNewFirst) {
			syncTime = "";
			settings.edit().putBoolean("isNewFirst", false).commit();
		}
		// && binds tighter than ||, so this condition reads: empty syncTime, or the forcing
		// action.
		if ("".equals(syncTime) || action != null && action.equals(getNewDataAction)) // 第一次下载或重新登录，相当于第一次下载
		{
			refreshData(context);
		}
		else // 非第一次下载，需要判断当天是否下载过，隔天则进行更新
		{
			Time today = new Time(); // 获取系统时间
			today.set(System.currentTimeMillis());
			today.normalize(true);

			Time mytime = new Time();
			mytime.parse(syncTime);
			mytime.normalize(true);
			// Time.parse reads the stored year-month-day string back; a refresh runs only when
			// that day differs from today's.
			if (!today.format("%Y%m%d").equalsIgnoreCase(mytime.format("%Y%m%d"))) // 非首次下载，每天只进行一次更新操作
				refreshData(context);
		}

		result = super.onStartCommand(intent, flags, startId);
		return result;
	}

}
