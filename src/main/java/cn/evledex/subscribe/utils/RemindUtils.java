/*
 * Helpers for reminders and subscriptions. They build reminder intents, hold one shared NM push
 * manager, and post messages through MessageDispatcher. They also clear unread counters, start
 * subscribe requests on new threads, and set or clear the update reminder in RemindPrefs.
 * getPushManager and resetPushManager both write the static pushManager under the class lock.
 */
package cn.evledex.subscribe.utils;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import cn.evledex.push.NM;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.MessageFactory;
import cn.evledex.subscribe.request.SubscribeStatusRequest;

import java.util.ArrayList;
import java.util.List;

public class RemindUtils {
    private static NM pushManager = null;

    public static Intent createRemindIntent(Context context, String action, int dataType) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("Remind.Type", dataType);
        // An intent filter matches this intent only if it also lists the package-name category.
        intent.addCategory(context.getPackageName());
        return intent;
    }

    /**
     * Creates NM only on the first call; later calls return that instance and ignore their
     * arguments.
     */
    public static synchronized NM getPushManager(Context context, int currentTag, String dynamicAction) {
        if (pushManager == null) {
            pushManager = new NM(context, currentTag, dynamicAction);
        }
        return pushManager;
    }

    
    public static void sendMessage(int what) {
        sendMessage(what, null);
    }
    
    public static void sendMessage(int what, Object obj) {
		sendMessage(what, obj, 0);
	}

    /**
     * The shorter overloads pass a null obj and arg1 0; arg2 is always 0.
     */
    public static void sendMessage(int what, Object obj, int arg1) {
		Message msg = MessageFactory.create(what, obj, arg1, 0);
		MessageDispatcher.getInstance().send(msg);
	}
    
    public static void clearUnreadCount(Context context, int type) {
        NumberRecordDao mMsgNumRecordDao = new NumberRecordDao(context);
        // Writes only when the type's total is positive, so a counter already at zero is left
        // untouched.
        if( mMsgNumRecordDao.sumByType(type) > 0){
            ContentValues values = new ContentValues();
            values.put("number", 0);
            mMsgNumRecordDao.upsertByType(type, values);
        }
    }

    public static void subscribeColumns(Context context, ArrayList<Integer> adds){
        // 下发资源订阅
        SubscribeStatusRequest submitRegisterRequest = new SubscribeStatusRequest(context,adds, new DefaultMailSubscribeCallback());
        RequestTask requestTask = new RequestTask(submitRegisterRequest);
        // The request runs on a new thread, and its result goes to DefaultMailSubscribeCallback.
        new Thread(new SubscribeRunnable(requestTask)).start();
    }
    
    /**
	 * 数字是否达到100及以上
	 */
	public static boolean hasHundreds(int count) {
		// Integer division: 99 gives 0 and false, while 100 or 250 give 1 or 2 and true; negative
		// counts give false.
		return count / 100 > 0;
	}
    
    public static boolean isSingleActivity(Context context) {
        return getRunningActivityCount(context) == 1;
    }

    private static int getRunningActivityCount(Context context) {
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
         // Reads the activity count of the single most recent task returned by getRunningTasks(1).
         return mActivityManager.getRunningTasks(1).get(0).numActivities;
    }

    /**
     * 总是重新创建NM实例
     */
    public static synchronized NM resetPushManager(Context context, int accountType, String account) {
        // Replaces any earlier instance, so callers still holding the old NM use a different
        // object than getPushManager now returns.
        pushManager = new NM(context, accountType, account);
        return pushManager;
    }
    
    /**
     * A newer version is offered: an update package kept from an earlier version (its file is not
     * fileName) is dropped, and the update reminder is set.
     */
    public static void remindUpdate(String fileName, Context context) {
        String apkPath = UpdateApkPrefs.getUpdateApkPath(context);
        // For example, a kept path ending in "/app_v2.apk" with fileName "app_v2.apk" stays, while
        // any other non-empty path is cleared.
        if (!TextUtils.isEmpty(apkPath) && !apkPath.endsWith("/" + fileName)) {
            UpdateApkPrefs.clearUpdateApk(context);
        }
        RemindPrefs.setUpdateRemind(context, true);
    }

    /** No update is offered: the update reminder is cleared. */
    public static void cancelRemind(Context context) {
        RemindPrefs.setUpdateRemind(context, false);
    }

    /** 订阅默认栏目 */
    public static void subscribeDefaultMailColumn(Context context){
		List<Integer> adds = new ArrayList<Integer>();
		adds.add(38486);
		//加入提醒
		SubscribeDbAdapter dbAdapter = new SubscribeDbAdapter(context);
		// The check keeps a repeat call from adding the same column twice.
		if (!dbAdapter.isSubscribed(38486)) {
			dbAdapter.addSubscribes(context, adds, 0L, "2000000000", true);
		}
	}
}
