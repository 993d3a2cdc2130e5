/*
 * Dialog click handler that logs the user out. It erases stored preferences, subscription flags,
 * caches, accounts and messages in sequence, then switches to LoginActivity and finishes the
 * current activity. Begin and end log lines under one tag bracket the whole sequence.
 */
package cn.evledex.subscribe.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import cn.evledex.subscribe.activity.LoginActivity;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.ContentStorage;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final LogoutPreference preference;
	
	LogoutConfirmListener(LogoutPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	
		Log.i("logout_time", "begin");
		Context context = preference.getContext();
		//退出登陆时清除sp的数据
		ShareUtils.clearShareCaches(this.preference.getContext());
		// 将订阅数据库里的所有已订阅内容置为未订阅
		new SubscribeDbAdapter(context).resetSubscribes();
		//退出登陆时清除缓存的图片及html
		CacheUtils.clearImageAndHtmlCache();
		//清除SourceCacheUtils缓存功能，
		ContentStorage.clearCache();
		//清除本账号的所有信息
		AccountDao accountDao = new AccountDao(context);
		accountDao.clearAccounts();
		accountDao.clearMessages();
		
		// NEW_TASK lets the start run from this context, and CLEAR_TOP drops any activities above
		// an existing LoginActivity in its task.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The preference's context must be an Activity because it is cast for finish right after
		// this start. All clearing happens before the start, so the login screen opens with no
		// stored account.
		context.startActivity(intent);
		((Activity)context).finish(); //finish当前activity
		
		Log.i("logout_time", "end");
	}
}
