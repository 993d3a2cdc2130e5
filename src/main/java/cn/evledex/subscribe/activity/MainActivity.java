/*
 * Hosts the main screen. onCreate adds one TabFragment, starts subscription sync, initializes
 * ShareSDK, starts calendar sync and launches two background services, in that order. The calendar
 * callback can set a reminder, but only on the first completion per instance, guarded by
 * calendarSynced. A Back press shows an exit confirmation instead of leaving. update forwards
 * observer notifications to tabFragment.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.sync.SyncStatusHandler;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.fragment.TabFragment;
import cn.evledex.subscribe.global.ObserverRegistrar;
import cn.evledex.subscribe.service.SubScribeSync;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.RemindPrefs;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.sharesdk.framework.ShareSDK;

import java.util.Observable;

public class MainActivity extends FragmentActivity implements ObserverRegistrar {

	private TabFragment tabFragment;
	/**
	 * Set on the first sync completion, whether it succeeded or not. Later completions are then
	 * ignored.
	 */
	boolean calendarSynced;
	SubscribeDbAdapter subscribeSyncManager;

	// 获取订阅数据
	private void startSubscribeSync(boolean isNetAvailable) {
		// Created on first use and reused on later syncs.
		if (subscribeSyncManager == null) {
			subscribeSyncManager = new SubscribeDbAdapter(this);
		}
		Log.d("jdoe", "frameg订阅关系的同步与更新");
		subscribeSyncManager.syncAndSubscribe(this, null, true);
	}

	private void showExitDialog() {
		final Dialog alertDialog = new Dialog(this, R.style.alert_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View myInterface = inflater.inflate(R.layout.alert_dialog, null);
		alertDialog.setContentView(myInterface);

		TextView title = (TextView) myInterface.findViewById(R.id.alert_title);
		title.setText(R.string.exit_title);
		TextView content = (TextView) myInterface.findViewById(R.id.alert_content);
		content.setText(R.string.exit_prompt);
		Button ok = (Button) myInterface.findViewById(R.id.btn_dialog_ok);
		Button cancel = (Button) myInterface.findViewById(R.id.btn_dialog_cancel);

		ok.setOnClickListener(new MainExitConfirmListener(this, alertDialog));
		cancel.setOnClickListener(new MainDialogDismissListener(this, alertDialog));

		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(true);
	}

	private void startCalendarSync() {
		CalendarSDK.getInstace().startSyncService(new SyncStatusHandler() {
			@Override
			public void onSyncComplete(boolean success) {
				// 同步完成，再根据条件加入待办事件
				if (!calendarSynced) {
					calendarSynced = true;
					if (success) {
						int calendarCount = CalendarSDK.getInstace().getTodayBacklogCount();
						Log.i("mainActivity", "calendarCount" + calendarCount);
						// A reminder flag is stored and a message is sent only when today's
						// backlog count is positive.
						if (calendarCount > 0) {
							RemindPrefs.setCalendarRemind(MainActivity.this, true);
							RemindUtils.sendMessage(83886088);
						}
					} else {
						Log.i("mainActivity", "syncCalendarData fail ... ");
					}
				}
			}

			@Override
			public void onSyncFailure(int errorCode, String errorMessage) {
				Log.i("mainActivity", "syncCalendarData fail arg0 = " + errorCode + "arg1 = " + errorMessage);
			}

			@Override
			public void handleMessage(Message msg) {
				obtainMessage();
				super.handleMessage(msg);
			}
		});
	}

	public void syncSubscriptions() {
		// 获取订阅数据
		startSubscribeSync(true);
	}

	public void initTabFragment() {
		// Skipping when a fragment already fills the content view keeps a recreated activity from
		// stacking a second TabFragment. commitAllowingStateLoss lets the commit go through even
		// after state was saved.
		if (null == getSupportFragmentManager().findFragmentById(android.R.id.content)) {
			TabFragment myTabFragment = new TabFragment();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, myTabFragment).commitAllowingStateLoss();
		}
		Log.d("jdoe", "MainAcitivity initView end");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("rroe", "MainAcitivity oncreate");
		// 注册观察者
		addObserver();
		initTabFragment();
		syncSubscriptions();
		ShareSDK.initSDK(this);// 初始化
		// 同步日历
		startCalendarSync();
		// 启动OperationAfterLoginService
		if (TextUtils.isEmpty(getIntent().getStringExtra("COMFROM"))) {
			Log.d("jdoe", "MainActvity startService");
			Intent serviceIntent = new Intent("cn.evledex.mpost.service.OperationAfterLoginService").setPackage(getPackageName());
			// When CacheUtils.isInit reports true, the service is asked to sync and the init state
			// is recorded as done.
			if (CacheUtils.isInit(this)) {
				serviceIntent.putExtra("needSync", true);
				CacheUtils.setInitDone(this);
			}
			startService(serviceIntent);
		}
		// 开启订阅杂志检测更新服务
		Intent subCheck = new Intent(this, SubScribeSync.class);
		// The subscription-update service is started with this action on every onCreate.
		subCheck.setAction("cn.evledex.subscribe.synsubcheck.onalarm");
		startService(subCheck);
		RemindUtils.subscribeDefaultMailColumn(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initSDK in onCreate.
		ShareSDK.stopSDK(this);
		deleteObserver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void update(Observable observabe, Object data) {
		Log.d("jdoe", "MainAcitivity tabFragment update");
		tabFragment.update(observabe, data);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN opens the dialog, so one press does not also trigger on key-up. Other
		// events go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showExitDialog();// 显示退出对话框
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {
	}

}
