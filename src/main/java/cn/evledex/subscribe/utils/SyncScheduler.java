/*
 * Schedules a wake-up broadcast for the next local 11:00 and sends login requests whose replies
 * LoginResponseCallback handles. sendSyncRequest records its isSyncTask flag in syncEnabled before
 * sending, and the callback reads that flag.
 */
package cn.evledex.subscribe.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import cn.evledex.framework.e.a.HttpPostTask;
import cn.evledex.subscribe.request.LoginEntity2;

public class SyncScheduler {

	public static boolean syncEnabled = true;
	public static void scheduleSyncAlarm(Context context) {
		
		Time morningTime = new Time();
		morningTime.set(System.currentTimeMillis());
		morningTime.normalize(true);
		
		Time nowTemp = new Time();
		nowTemp.set(System.currentTimeMillis());
		// The same day as now, moved to exactly 11:00:00.
		nowTemp.hour = 11;
		nowTemp.minute = 0;
		nowTemp.second = 0;
		nowTemp.normalize(true);
		
		Time alarmSetTime = new Time();
		
		// schedule the next refresh at 11:00, today or tomorrow
		if(morningTime.before(nowTemp)){
			Log.i("TimerSyncColumnAndMagazineReceiver", "比11点早，所以设置11点刷新的PUSH");
			alarmSetTime.set(nowTemp);
			Log.i("TimerSyncColumnAndMagazineReceiver", "比11点早，所以设置11点刷新的PUSH==="+alarmSetTime.toString());
		}
		else{
			Log.i("TimerSyncColumnAndMagazineReceiver", "已经过了当天的时间，所以设置明天11点的刷新的PUSH");
			// normalize rolls the extra day over month and year ends, for example the 31st to the
			// 1st of the next month.
			nowTemp.monthDay = nowTemp.monthDay+1;
			nowTemp.normalize(true);
			
			alarmSetTime.set(nowTemp);
			
			Log.i("TimerSyncColumnAndMagazineReceiver", alarmSetTime.toString());
			
		}
		
		AlarmManager mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent mAlarmIntent = new Intent(
				"cn.evledex.mpost.timer.syncColumnAndMagazine");
		// With request code 90 and FLAG_CANCEL_CURRENT, a repeat call cancels the earlier pending
		// intent, so only the latest scheduled alarm can fire.
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(
				context.getApplicationContext(), 90, mAlarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		 mAlarmManager.set(AlarmManager.RTC_WAKEUP,
		 alarmSetTime.toMillis(true), mAlarmSender);
	}
	
	public static void sendSyncRequest(Context context, String userName, String rmKey, boolean isSyncTask) {
		// Set before the request is sent, so the callback sees the flag from the most recent call.
		syncEnabled = isSyncTask;
		try {
			// The rmKey is encrypted with RsaEncryptUtil before it is placed in the login request.
			rmKey = RsaEncryptUtil.encryptWithEmbeddedKey(context, rmKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LoginEntity2 request = new LoginEntity2(new LoginResponseCallback(context),
				userName, rmKey, context);
		new HttpPostTask(request).execute();
	}
}
