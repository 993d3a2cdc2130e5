/*
 * Routes system and notification broadcasts. Boot and SIM-state broadcasts go to
 * NativeMailActivator. The two notification actions log events, and "no remind" also cancels the
 * notification. Phone-state broadcasts track call state so the floating window closes when a call
 * starts ringing.
 */
package cn.evledex.automail;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.evledex.automail.account.AccountManager;
import cn.evledex.automail.ui.floatingwindow.FloatWindowService;

public class NativeMailActivationReceiver extends BroadcastReceiver {
	private String tag = getClass().getSimpleName();

	/**
	 * Static, so the last seen call state is shared by every receiver instance the process creates
	 * for each broadcast.
	 */
	private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(tag, action);
		Log.d(tag, "MainActivity broadcast = " + action);
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			NativeMailActivator.getInstance().onBootCompleted(context);
		} else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
			// 监听手机卡状态变化！
			NativeMailActivator.getInstance().onSimStateChanged(context);
		} else if ("auto_fill.intent.action.NOTIFICATION_CLEAR".equals(action)) {// 通知被清除
			Log.d(tag, "通知栏消除");
			// Reached through the notification's delete intent when the user dismisses it.
			AccountManager.getInstance().logTriggerEvent(context, 8);
		} else if ("auto_fill.intent.action.NOTIFICATION_NO_REMIND".equals(action)) {// 点击不再提示按钮
			Log.d(tag, "通知栏不在提醒");
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification ID 200 is the one showNotification posts.
			mNotificationManager.cancel(200);
			AccountManager.getInstance().logTriggerEvent(context, 12);
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			// 收到广播
			Log.d(tag, "电话状态变更  ");
			// The incoming number is only written to the log.
			String incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// The state is read from TelephonyManager at the moment of the broadcast, not from the
			// intent's state extra.
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i(tag, "[Broadcast]电话挂断=" + incoming_number);
				lastCallState = TelephonyManager.CALL_STATE_IDLE;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.i(tag, "[Broadcast]等待接电话=" + incoming_number);
				// The window closes only on a move from idle to ringing. Ringing after an offhook
				// call, such as a waiting call, leaves it open.
				if (lastCallState == TelephonyManager.CALL_STATE_IDLE) {
					FloatWindowService.closeFloatWindow(context);
				}
				lastCallState = TelephonyManager.CALL_STATE_RINGING;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i(tag, "[Broadcast]通话中=" + incoming_number);
				lastCallState = TelephonyManager.CALL_STATE_OFFHOOK;
				break;
			}
		}
	}

}
