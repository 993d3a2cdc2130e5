/*
 * Handles notification-tap broadcasts and opens the screen that matches the Remind.Type extra.
 * handleRemind reads ids or stored objects from the same bundle and builds an activity Intent for
 * a mail, column, magazine, article, postcard or mail-info remind. It then starts that Intent as a
 * new task. Both mail types first reset the mail push notification. Unknown types open nothing.
 */
package cn.evledex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evledex.subscribe.activity.ContentDetailActivity;
import cn.evledex.subscribe.activity.ContentIMGDetailActivity;
import cn.evledex.subscribe.activity.MagazineContentDetailActivity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.model.PluginBundle;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.mail.activity.TKMailMessageListActivity;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.postcard.activity.PostcardMainActivity;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RemindUtils;

/**
 * 通知栏消息点击PendingIntent会经过此receiver
 */
public class PushMessageReceiver extends BroadcastReceiver {

	public PushMessageReceiver() {
		super();
	}

	public void handleRemind(Context context, Bundle bundle) {
		// Bundle.getInt returns 0 for a missing key, so a bundle without Remind.Type takes the
		// mail branch.
		int type = bundle.getInt("Remind.Type");
		Intent intent =null;
    	switch(type){
    	case 0:		
    		RemindUtils.resetPushManager(context, 2130838187, "你有新的邮件");
    		intent = ActivityNavigator.createTKMailMessageListIntent(context);
    		// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity;
    		// every branch that starts an activity adds it.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);
    		return;
    		
    	case 1:
    		int columnId = bundle.getInt("Remind.ColumnId");
    		SubscribeDbManager dbManager = new SubscribeDbManager(context);
    		SubscribeInfo subscribeInfo = dbManager.getMagazineById(columnId);
    		// The unread count picks the screen: 0 opens ContentDetailActivity, 1 opens
    		// ContentIMGDetailActivity, and any other count leaves intent null so nothing opens.
    		if(subscribeInfo.unreadCount == 0){
    			intent = new Intent(context, ContentDetailActivity.class);
    		}else if(subscribeInfo.unreadCount == 1){
    			intent = new Intent(context, ContentIMGDetailActivity.class);
    		}
    		if(intent == null){
    			return;
    		}
    		intent.putExtra("columnId", columnId);
    		intent.putExtra("comfrom", "Remind");
    		// Remind.itemId falls back to 0 when the bundle lacks it.
    		intent.putExtra("itemId", bundle.getInt("Remind.itemId"));
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);  
    		return;
    		
    	case 2:
    		int magzinId = bundle.getInt("Remind.ColumnId");
    		SubscribeItemDao mSubscribeItemDao = new SubscribeItemDao(context);
    		// A url of "0" opens the magazine's detail screen at list index 0 in non-preview mode;
    		// any other url opens its content list.
    		if("0".equals(mSubscribeItemDao.getItem(magzinId).url)){
    			Intent magazineDetailIntent = new Intent(context, MagazineContentDetailActivity.class);
    			intent = magazineDetailIntent;
    			magazineDetailIntent.putExtra("columnId",magzinId);
    			magazineDetailIntent.putExtra("itemId", bundle.getInt("Remind.itemId"));
    			magazineDetailIntent.putExtra("magazineContentListIndex", 0);
    			magazineDetailIntent.putExtra("magazinepreview", false);
    			magazineDetailIntent.putExtra("comfrom","Remind");			
    		}else{
    			 intent = ActivityNavigator.createMagazineContentListIntent(context, magzinId);
    		}
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);
    		
    		return;
    		
    	case 3:
    		// Remind.Info must hold an Article, otherwise the cast throws ClassCastException; the
    		// article's bizId chooses which list opens.
    		Article remindArticle = (Article)bundle.get("Remind.Info");
    		PluginBundle pluginBundle = new PluginBundle(remindArticle, null, 0, 0);
    		Intent bundleIntent = new Intent();
    		bundleIntent.putExtra("columnbaseinfo", pluginBundle);
    		intent = ActivityNavigator.createBizListIntent(context, remindArticle.bizId);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);    		
    		return;
    		
    	case 18: //贺卡跳转
    		intent = new Intent(context,PostcardMainActivity.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
			
    	case 8193:
    		// Like case 0, this first resets the mail push notification, then passes the stored
    		// MailInfo to the mail list screen.
    		RemindUtils.resetPushManager(context, 2130838187, "你有新的邮件");
    		MailInfo mailInfo = (MailInfo) bundle.get("Remind.mailInfo");

    		intent = new Intent(context, TKMailMessageListActivity.class);
    		intent.putExtra("mailinfo", mailInfo);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);
    		return;
    		
    	default:
    		return;
    	}	
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.v("PushMessageReceiver", "通知栏消息接收到");
			
		// The action must match this exact string; broadcasts without extras are ignored.
		if("cn.evledex.action.NOTIFICATION_OPEND".equals(intent.getAction())){
			
			Log.v("PushMessageReceiver", "通知栏消息被点击");
			Bundle bundle = intent.getExtras();
			
			if(bundle != null){
				handleRemind(context, bundle);
			}
		}
		
	}
	
}
