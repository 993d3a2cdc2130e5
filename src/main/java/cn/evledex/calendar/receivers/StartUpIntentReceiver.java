/*
 * Keeps a repeating sync cycle going. Each broadcast with the sync alarm action schedules the next
 * one 30 minutes ahead, then starts SyncService only while the app is in the background.
 * Broadcasts with any other action are ignored.
 */
package cn.evledex.calendar.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.sync.SyncService;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.PackageUtil;

import java.util.Date;

public class StartUpIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (CalendarConstants.syncAlarmAction.equals(action)) {
            // The next alarm is set before the background check, so the chain continues even when
            // the app is in the foreground and no sync starts.
            setAlarm(context);
            if (PackageUtil.isAppInBackground(context)) {
                startSyncService(context);
            }
        }
    }

    private void setAlarm(Context context) {
        Intent intent = new Intent(context, StartUpIntentReceiver.class);
        intent.setAction(CalendarConstants.syncAlarmAction);
        // Request code 0 and the same component and action give an equal PendingIntent every time,
        // so each set() call replaces the pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 30 * 60000 ms = 1,800,000 ms, which is 30 minutes of wall-clock time; RTC_WAKEUP wakes
        // the device to deliver it.
        long triggerAtTime = System.currentTimeMillis() + 30 * 60000;
        alarm.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
        LogUtil.debug("StartUpIntentReceiver", "set alarm : " + DateUtil.formatDateWithPattern(new Date(triggerAtTime), "yyyy-MM-dd HH:mm:ss"));
    }

    private void startSyncService(Context context) {
        Intent serviceIntent = new Intent();
        serviceIntent.setPackage(context.getPackageName());
        serviceIntent.addCategory(context.getPackageName());
        serviceIntent.setClass(context, SyncService.class);
        context.startService(serviceIntent);
    }
}
