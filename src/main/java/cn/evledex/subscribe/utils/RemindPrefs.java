/*
 * Reads and writes reminder flags, all kept as booleans in one private SharedPreferences file
 * named after the package plus "_remind_state". Each setter uses commit, which writes before
 * returning, and its success result is ignored. Most flags read false when never set;
 * isColumnEmpty and isMailPush read true.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

/**
 * 设置
 * 
 */
public class RemindPrefs {

	// 版本更新提醒
	public static void setUpdateRemind(Context context, boolean newPushStatus) {
		// The file name is rebuilt from context.getPackageName() on every call, so every method
		// here must use the same suffix to reach the same flags.
		SharedPrefsUtil.getPrefs(
				context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).edit()
				.putBoolean("isUpdateRemind", newPushStatus).commit();
	}

	/**
	 * Returns false until a value is stored; RemindUtils.remindUpdate sets it and cancelRemind
	 * clears it.
	 */
	public static boolean isUpdateRemind(Context context) {
		return SharedPrefsUtil
				.getPrefs(context.getPackageName() + "_remind_state",
						Context.MODE_PRIVATE).getBoolean("isUpdateRemind", false);
	}

	// 新增订阅提醒
	public static void setRssRemind(Context context, boolean newPushStatus) {
		SharedPrefsUtil.getPrefs(
				context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).edit()
				.putBoolean("isRssRemind", newPushStatus).commit();
	}

	public static boolean isRssRemind(Context context) {
		return SharedPrefsUtil
				.getPrefs(context.getPackageName() + "_remind_state",
						Context.MODE_PRIVATE).getBoolean("isRssRemind", false);
	}
	
	// 客服反馈提醒
	public static void setServiceRemind(Context context, boolean newPushStatus) {
		SharedPrefsUtil.getPrefs(
				context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).edit()
				.putBoolean("isServiceRemind", newPushStatus).commit();
	}

	public static boolean isServiceRemind(Context context) {
		return SharedPrefsUtil
				.getPrefs(context.getPackageName() + "_remind_state",
						Context.MODE_PRIVATE).getBoolean("isServiceRemind", false);
	}

	// 订阅管理红点提醒
	public static void setColumnEmpty(Context context, boolean newPushStatus) {
		SharedPrefsUtil.getPrefs(
				context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).edit()
				.putBoolean("isColumnEmpty", newPushStatus).commit();
	}

	/**
	 * Defaults to true, so before any write the column list counts as empty.
	 */
	public static boolean isColumnEmpty(Context context) {
		return SharedPrefsUtil
                .getPrefs(context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).getBoolean("isColumnEmpty", true);
	}
	
	// 邮件服务端推送
    public static void setMailPush(Context context, boolean flag) {
        SharedPrefsUtil.getPrefs(context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).edit()
                .putBoolean("isMailPush", flag).commit();
    }
    
    /**
     * Defaults to true, so mail push counts as on until setMailPush(context, false) is called.
     */
    public static boolean isMailPush(Context context) {
        return SharedPrefsUtil
                .getPrefs(context.getPackageName() + "_remind_state", Context.MODE_PRIVATE)
                .getBoolean("isMailPush", true);
    }
	
	//明信片推送
    public static void setPostCardRemind(Context context, boolean flag) {
        SharedPrefsUtil.getPrefs(context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).edit()
                .putBoolean("isPostCardRemind", flag).commit();
    }
    /**
     * Defaults to false, so postcard reminders stay off until enabled.
     */
    public static boolean isPostCardRemind(Context context){
        return SharedPrefsUtil.getPrefs(context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).getBoolean("isPostCardRemind", false);
    }
    /*日程订阅*/
    public static void setCalendarRemind(Context context,boolean flag){
    	 // This key lacks the "is" prefix the others use; renaming it would leave values stored
    	 // under the old key unread.
    	 SharedPrefsUtil.getPrefs(context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).edit()
         .putBoolean("CalendarRemind", flag).commit();
    }
    
    public static boolean isCalendarRemind(Context context){
    	return SharedPrefsUtil.getPrefs(context.getPackageName() + "_remind_state", Context.MODE_PRIVATE).getBoolean("CalendarRemind", false);
    }
}
