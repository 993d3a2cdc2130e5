/*
 * Reads and writes the sync token in the "cx_settings" preferences under a key made of "sync_t"
 * plus the current account, so each account keeps its own token.
 */
package cn.evledex.calendar.util;

import cn.evledex.library.context.ContextHolder;

/**
 * 同步过程中一些缓存设置的获取
 *
 */
public class SyncSettings {
	
  public static String getSyncToken() {
    return PrefsCache.getString2("cx_settings", SYNC_TOKEN
        + PreferenceHelper.getInstance(ContextHolder.context).getString("account", ""), "");
  }

  public static void setSyncToken(String val) {
    PrefsCache.putString2(SYNC_TOKEN
        + PreferenceHelper.getInstance(ContextHolder.context).getString("account", ""), val,
        "cx_settings");
  }
  
  private static final String SYNC_TOKEN = "sync_t";
}
