/*
 * A broadcast receiver that, when a network is connected, starts an OfflineDownloadAlarmThread and
 * observes MessageDispatcher. onReceive stores the context, refreshes NetworkState and registers
 * this observer under 327683 before starting the thread. update acts only on message 327682: it
 * reads the user's timer settings and sets an RTC_WAKEUP alarm that broadcasts the timed
 * offline-download action. The observer is unregistered after any message.
 */
package cn.evledex.subscribe.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.format.Time;
import android.view.View;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.global.ActivityInitializer;
import cn.evledex.subscribe.global.MessageDispatcher;

import java.util.Observable;

public class TimerOfflineDownloadInitReceiver extends BroadcastReceiver  implements ActivityInitializer  {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() == ConnectivityManager.CONNECTIVITY_ACTION) {
			
		}
		
		// context must be stored before hasNetwork and update use it.
		this.context = context;
		NetworkState.refresh(context);
		if (hasNetwork()) {
			addObserver();
			new OfflineDownloadAlarmThread(this, context).start();
		}
		
		
	}

	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(
				327683, this);
		
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(
				327683, this);
	}

	@Override
	public void initParameter() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void update(Observable observable, Object data) {
		Message msg = (Message) data;
		int msgwhat = msg.what;
		if (msgwhat == 327682) {
			if (TimerSettingUtil.isTimerDownloadEnabled(context)) {
				int hour = TimerSettingUtil.getHourOfDay(context);
				int minute = TimerSettingUtil.getMinute(context);
				// A -1 hour or minute skips scheduling entirely.
				if (hour != -1 && minute != -1) {
					Time now0 = new Time(); 
					now0.set(System.currentTimeMillis());
					now0.hour =hour;
					now0.minute = minute;
					now0.second = 0;
					now0.normalize(true);
					Time now1 = new Time();
					now1.set(System.currentTimeMillis());
					now1.normalize(true);
					// If today's chosen time has already passed, the alarm moves to the same time
					// tomorrow. With a setting of 08:30 at 10:00, it fires at 08:30 the next day,
					// and normalize rolls over month and year ends.
					if(now0.before(now1)){
						now0.monthDay = now0.monthDay + 1;
						now0.normalize(true);
						//注册一个广播进行定时提醒
						AlarmManager am = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
						Intent intent = new Intent(
								"cn.evledex.mpost.timer.offlinedownload");
						// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending
						// broadcast for this action, so only one timer alarm is outstanding.
						PendingIntent pendingintent = PendingIntent.getBroadcast(
								context, 0, intent,
								PendingIntent.FLAG_CANCEL_CURRENT);
						
						am.set(AlarmManager.RTC_WAKEUP, now0.toMillis(true), pendingintent);
						
					
					}else{
						//注册一个广播进行定时提醒
						AlarmManager am = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
						Intent intent = new Intent(
								"cn.evledex.mpost.timer.offlinedownload");
						PendingIntent pendingintent = PendingIntent.getBroadcast(
								context, 0, intent,
								PendingIntent.FLAG_CANCEL_CURRENT);
						
						am.set(AlarmManager.RTC_WAKEUP, now0.toMillis(true), pendingintent);
						
					}
					
				}
			}
		}
		// Runs for every message, whatever its type, so each registration handles a single
		// dispatch.
		deleteObserver();
	}
	
	private boolean hasNetwork() {
		return SubscribeUtils.isNetworkConnected(context);
	}

	public Context context;

}
