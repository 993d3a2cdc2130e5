/*
 * Keeps one SharedPreferences object per file name in a static map, so repeated lookups skip the
 * Context call; putString2 and getString2 both go through getPrefs in private mode.
 */
package cn.evledex.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import cn.evledex.library.context.ContextHolder;

public class PrefsCache {
  private static final Context             context     = ContextHolder.context;
  private static final HashMap<String, SharedPreferences> prefsCache = new HashMap<String, SharedPreferences>();

  /**
   * The mode only matters on the first call for a name; later calls return the cached object
   * whatever mode is passed.
   */
  public static SharedPreferences getPrefs(String name, int mode) {
    SharedPreferences prefs = prefsCache.get(name);
    if (prefs == null) {
      prefs = context.getSharedPreferences(name, mode);
      prefsCache.put(name, prefs);
    }
    return prefs;
  }

  public static void putString2(String key, String value, String prefName) {
    SharedPreferences prefs = getPrefs(prefName, Context.MODE_PRIVATE);
    // commit writes synchronously on the calling thread, and its boolean result is dropped.
    prefs.edit().putString(key, value).commit();
  }

  public static String getString2(String prefName,String key, String defValue) {
    SharedPreferences prefs = getPrefs(prefName, Context.MODE_PRIVATE);
    return prefs.getString(key, defValue);
  }
}
