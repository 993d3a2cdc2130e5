/*
 * Stores the session's user fields in the private "session_user" preferences file opened through
 * SharedPrefsUtil: cmcc flag, user name, typed-in user name, sid, rmkey, partid and uin. Each
 * setter writes one key and commits synchronously. Each string getter returns "" for an absent
 * key, and the cmcc getter returns 1. The file always comes from the application context
 * SharedPrefsUtil holds, whichever Context a caller passes.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionUserPrefs {

    /**
     * 获取是否@cmcc用户的标记，默认为1
     */
    public final static int getSessionUserCmcc(Context context) {
        return getSessionInt("session_user_cmcc", context, 1);
    }

    private static int getSessionInt(String key, Context context, int defValue) {
        return getSessionPrefs(context).getInt(key, defValue);
    }

    public final static void setSessionUserCmcc(int cmccflag, Context context) {
        putSessionInt("session_user_cmcc", cmccflag, context);
    }

    private static void putSessionInt(String key, int value, Context context) {
        // commit() writes to disk on the calling thread, and its boolean success result is
        // discarded.
        getSessionPrefs(context).edit().putInt(key, value).commit();
    }

    public final static void setSessionUserName(String username, Context context) {
        putSessionString("session_user_name", username, context);
    }

    private static void putSessionString(String key, String value, Context context) {
        getSessionPrefs(context).edit().putString(key, value).commit();
    }

    public final static String getSessionUserName(Context context) {
        return getSessionString("session_user_name", context);
    }

    /** The signed-in account, as getSessionUserName. */
    public final static String getUserName(Context context) {
        return getSessionUserName(context);
    }

    public final static void setSessionUserNameInput(String username, Context context) {
        // Stored under a key separate from session_user_name, so setting one never changes the
        // other.
        putSessionString("session_user_name_input", username, context);
    }

    public final static String getSessionUserNameInput(Context context) {
        return getSessionString("session_user_name_input", context);
    }

    public final static void setSessionUserSid(String value, Context context) {
        putSessionString("session_user_sid", value, context);
    }

    public final static String getSessionUserSid(Context context) {
        return getSessionString("session_user_sid", context);
    }

    /** The session id, as getSessionUserSid. */
    public final static String getSid(Context context) {
        return getSessionUserSid(context);
    }

    public final static void setSessionUserRmkey(String value, Context context) {
        putSessionString("session_user_rmkey", value, context);
    }

    public static String getSessionUserRmkey(Context context) {
        return getSessionString("session_user_rmkey", context);
    }

    public final static void setSessionUserPartid(String value, Context context) {
        putSessionString("session_user_partid", value, context);
    }

    public final static String getSessionUserPartid(Context context) {
        return getSessionString("session_user_partid", context);
    }

    public final static void setSessionUserUin(String value, Context context) {
        putSessionString("session_user_uin", value, context);
    }

    public final static String getSessionUserUin(Context context) {
        return getSessionString("session_user_uin", context);
    }

    private static String getSessionString(String key, Context context) {

        // Absent keys read as "", so callers cannot tell an unset value from a stored empty
        // string.
        return getSessionPrefs(context).getString(key, "");
    }

    private final static SharedPreferences getSessionPrefs(Context context) {

        // Both arguments to getPrefs are fixed here; the Context each method receives goes no
        // further than this call.
        return SharedPrefsUtil.getPrefs("session_user", Context.MODE_PRIVATE);
    }

}
