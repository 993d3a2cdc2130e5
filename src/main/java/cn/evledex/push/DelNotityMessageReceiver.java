/*
 * Handles only the NOTIFICATION_CANCEL broadcast: a bundle whose Remind.Type is 0 makes
 * RemindUtils reset the mail push notification, and any other type, or no extras at all, is only
 * logged.
 */
package cn.evledex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evledex.subscribe.utils.RemindUtils;

/**
 * 通知栏消息被清除时会经过此receiver 
 * 如果是邮件提醒，就重置邮件通知
 */
public class DelNotityMessageReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.v("PushMessageReceiver", "取消通知栏消息");
			
		if("cn.evledex.action.NOTIFICATION_CANCEL".equals(intent.getAction())){
			
			
			Log.v("PushMessageReceiver", "通知栏消息被清除");
			Bundle bundle = intent.getExtras();
			if(bundle!= null){
				// Bundle.getInt gives 0 for an absent key, so a cancel intent that has extras but
				// no Remind.Type still takes the mail reset branch.
				int remindType = bundle.getInt("Remind.Type");
				if (remindType == 0){
					
					RemindUtils.resetPushManager(context, 2130838187, "你有新的邮件");
					Log.v("PushMessageReceiver", "邮件通知重置");
					
				}
			}
		}
		
	}
	
}
