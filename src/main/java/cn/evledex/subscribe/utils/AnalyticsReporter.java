/*
 * Builds usage-event payloads and hands each event to up to two calls. A UM_E_ event name,
 * sometimes with a string map, goes to com.e.a.g.a, and an MM_E_ event name with a
 * separator-joined string goes to com.b.b_2.b. Most payloads start with getAppInfo, which joins
 * the app version and the session user name once and keeps the result in the static cachedAppInfo
 * for later calls. Some methods add a network type, a screen position, or counts read through a
 * new SubscribeDbAdapter. The only state shared between calls is separator and cachedAppInfo.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.SubscribeDbAdapter;

import java.util.HashMap;

public class AnalyticsReporter {
    /**
     * Joins the fields of each MM_E_ payload string. It is public and non-final, so a change
     * affects later payloads, but a string already held in cachedAppInfo keeps the separator it
     * was built with.
     */
    public static String separator = "@@";
    /**
     * Holds the last result of buildAppInfo. While it is empty, getAppInfo rebuilds it on every
     * call.
     */
    public static String cachedAppInfo = "";

    /**
     * Maps the NetworkState values NONE, WIFI and MOBILE to UNKNOW, WIFI and GPRS. Any other value
     * keeps the UNKNOW default set before the switch.
     */
    public static void reportStartup(Context context) {
        String sessionUserName = SessionUserPrefs.getSessionUserName(context);
        String type = "UNKNOW";
        switch (NetworkState.getType()) {
            case NetworkState.NONE:
                type = "UNKNOW";
                break;
            case NetworkState.WIFI:
                type = "WIFI";
                break;
            case NetworkState.MOBILE:
                type = "GPRS";
                break;
        }

        // The MM_E_ payload is the app info followed by the type, e.g. 2.1@@u1@@WIFI for version
        // 2.1 and user u1 on Wi-Fi.
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context))
                .append(separator)
                .append(type);
        // With a null or empty session user name, the account slot falls back to the DeviceInfo
        // build string with the device id appended directly, giving
        // [brand;board;device;model;release<id>][WIFI]. A signed-in user gives [u1][WIFI].
        String accountNetType = String.format("[%s][%s]", (sessionUserName == null || "".equals(sessionUserName) ? DeviceInfo.deviceInfo + DeviceInfo.getDeviceId2(context) : sessionUserName), type);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account_netType", accountNetType);
        com.e.a.g.a(context, "UM_E_Startup", map);
        com.b.b_2.b(context, "MM_E_Startup",
                statisticsParams.toString());
    }

    /**
     * Only the MM_E_ call is made here, with the service name appended after the app info.
     */
    public static void reportStartReadService(Context context, String name) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context))
                .append(separator)
                .append(name);
        com.b.b_2.b(context, "MM_E_StartReadService",
                statisticsParams.toString());
    }

    public static void reportEnterFavs(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        // The UM_E_ call takes only the event name with no map; the app info string goes only into
        // the MM_E_ payload.
        com.e.a.g.a(context, "UM_E_EnterFavs");
        com.b.b_2.b(context, "MM_E_EnterFavs",
                statisticsParams.toString());
    }

    public static void reportServiceMenu(Context context, String name, String menu) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context))
                .append(separator)
                .append(name)
                .append(separator)
                .append(menu);
        com.b.b_2.b(context, "MM_E_ServiceMenu",
                statisticsParams.toString());
    }

    public static void reportLongPressInRss(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_LongPressInRSSContent");
        com.b.b_2.b(context, "MM_E_LongPressInRSSContent", statisticsParams.toString());
    }

    //进入云邮
    public static void reportEnterMailCenter(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_EnterMailCenter");
        com.b.b_2.b(context, "MM_E_EnterMailCenter",
                statisticsParams.toString());
    }

    //登录云邮
    public static void reportStartReadMail(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_StartReadMail");
        com.b.b_2.b(context, "MM_E_StartReadMail",
                statisticsParams.toString());
    }

    //收到邮件推送
    public static void reportReceiveMailPush(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_ReceiveMailPush");
        com.b.b_2.b(context, "MM_E_ReceiveMailPush",
                statisticsParams.toString());
    }

    //进入首页
    public static void reportEnterHomePage(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_EnterHomePage");
        com.b.b_2.b(context, "MM_E_EnterHomePage",
                statisticsParams.toString());
    }

    //首页长按
    public static void reportLongPressInHomePage(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_LongPressInHomePage");
        com.b.b_2.b(context, "MM_E_LongPressInHomePage",
                statisticsParams.toString());
    }

    //进入设置
    public static void reportEnterSettings(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_EnterSettings");
        com.b.b_2.b(context, "MM_E_EnterSettings",
                statisticsParams.toString());
    }

    //进入离线设置
    public static void reportEnterOfflineDlSettings(Context context) {
        // A new SubscribeDbAdapter is created for each report. Its hasSubscribeDirty result is
        // sent to the UM_E_ call as the text true or false under hasOfflinedownloadColumn, while
        // the MM_E_ payload carries only the app info.
        SubscribeDbAdapter dbAdapter = new SubscribeDbAdapter(context);
        boolean hasSubscribeColumnChanged = dbAdapter.hasSubscribeDirty();
        String result = "" + hasSubscribeColumnChanged;
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("hasOfflinedownloadColumn", result);
        com.e.a.g.a(context, "UM_E_EnterOfflineDLSettings", map);
        com.b.b_2.b(context, "MM_E_EnterOfflineDLSettings",
                statisticsParams.toString());
    }

    //开始离线下载
    public static void reportStartOfflineDownload(Context context) {
        // Same adapter lookup and map key as reportEnterOfflineDlSettings, sent under the
        // StartOfflineDownload event names.
        SubscribeDbAdapter dbAdapter = new SubscribeDbAdapter(context);
        boolean hasSubscribeColumnChanged = dbAdapter.hasSubscribeDirty();
        String result = "" + hasSubscribeColumnChanged;
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("hasOfflinedownloadColumn", result);
        com.e.a.g.a(context, "UM_E_StartOfflineDownload", map);
        com.b.b_2.b(context, "MM_E_StartOfflineDownload",
                statisticsParams.toString());
    }

    //开启栏目的离线下载
    public static void reportOfflineDownloadOn(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_OfflineDownloadOn");
        com.b.b_2.b(context, "MM_E_OfflineDownloadOn",
                statisticsParams.toString());
    }

    //进入RSS
    public static void reportEnterRss(Context context, int index, String name, String comeFrom) {
        // The UM_E_ value starts as [comeFrom][name] for every source.
        String comeFrome_name = String.format("[%s][%s]", comeFrom, name);
        // Only the two homepage sources get a 1-based row and column appended, reading index as
        // zero-based in rows of three. Index 4 gives [homepage][name][2,2] and index 2 gives
        // [1,3]; for other sources index is ignored.
        if ("homepage".equals(comeFrom) || "homepage_filter".equals(comeFrom)) {
            comeFrome_name += String.format("[%s,%s]", (index / 3 + 1), (index % 3 + 1));
        }

        // The MM_E_ payload holds the name but neither the source nor the position.
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context))
                .append(separator)
                .append(name);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comeFrome_rssName", comeFrome_name);
        com.e.a.g.a(context, "UM_E_EnterRSS", map);
        com.b.b_2.b(context, "MM_E_EnterRSS",
                statisticsParams.toString());
    }

    //进入杂志
    public static void reportEnterMagazine(Context context, int index, String name, String comeFrom) {
        // Builds the same source, name and position string as reportEnterRss but sends it under
        // the magazine event names.
        String comeFrome_name = String.format("[%s][%s]", comeFrom, name);
        if ("homepage".equals(comeFrom) || "homepage_filter".equals(comeFrom)) {
            comeFrome_name += String.format("[%s,%s]", (index / 3 + 1), (index % 3 + 1));
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comeFrome_rssName", comeFrome_name);
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context))
                .append(separator)
                .append(name);
        com.e.a.g.a(context, "UM_E_EnterMagazine", map);
        com.b.b_2.b(context, "MM_E_EnterMagazine",
                statisticsParams.toString());
    }

    /**
     * Source and social type are packed into one map value as [comeFrome][socicalType]. The MM_E_
     * payload has only the app info.
     */
    public static void reportStartBound(Context context, String comeFrome, String socicalType) {
        String comeFrome_socicalType = String.format("[%s][%s]", comeFrome, socicalType);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comeFrom_socicalType", comeFrome_socicalType);
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_StartBound", map);
        com.b.b_2.b(context, "MM_E_StartBound",
                statisticsParams.toString());
    }


    //开始阅读RSS
    public static void reportStartReadRss(Context context, String comeFrom, String columnName, int currentArticleIndex, int articelCount) {
        // The column count comes from getSubscribeCount on a new adapter. It is sent as text
        // together with the source, column name, article index and article count, each under its
        // own map key.
        SubscribeDbAdapter dbAdapter = new SubscribeDbAdapter(context);
        int columnCount = dbAdapter.getSubscribeCount();

        String bindingSwitch = SessionUserPrefs.getSessionUserName(context);
        String key = "[%s][%s][%s][%s][%s][%s]";
        String comeFrome_columnName_columnCount_currentArticelIndex_articelCount_bindingSwitch = String.format(key, comeFrom, columnName, columnCount, currentArticleIndex, articelCount, bindingSwitch);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comefrom", comeFrom);
        map.put("columnName", columnName);
        map.put("columnCount", String.valueOf(columnCount));
        map.put("currentArticelIndex", String.valueOf(currentArticleIndex));
        map.put("articelCount", String.valueOf(articelCount));
        // The account entry is a fresh read of the session user name, not the one inside
        // cachedAppInfo, so it shows the current user even after the cache was built.
        map.put("account", SessionUserPrefs.getSessionUserName(context));
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_StartReadRSSContent", map);
        com.b.b_2.b(context, "MM_E_StartReadRSSContent",
                statisticsParams.toString());
    }

    //开始阅读杂志
    public static void reportStartReadMagazine(Context context, String comeFrom, String magazineName, int currentArticleIndex, int articelCount) {
        SubscribeDbAdapter dbAdapter = new SubscribeDbAdapter(context);
        // The value sent as magazineCount is the result of getUnsyncedCount on a new adapter.
        int magazineCount = dbAdapter.getUnsyncedCount();

        String bindingSwitch = SessionUserPrefs.getSessionUserName(context);
        String key = "[%s][%s][%s][%s][%s][%s]";
        String argument = String.format(key, comeFrom, magazineName, magazineCount, currentArticleIndex, articelCount, bindingSwitch);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comefrom", comeFrom);
        map.put("magazineName", magazineName);
        map.put("magazineCount", String.valueOf(magazineCount));
        map.put("articleIndex", String.valueOf(currentArticleIndex));
        map.put("articleCount", String.valueOf(articelCount));
        map.put("account", SessionUserPrefs.getSessionUserName(context));
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_StartReadMagazine", map);
        com.b.b_2.b(context, "MM_E_StartReadMagazine",
                statisticsParams.toString());
    }

    //结束阅读杂志
    public static void reportEndReadMagazine(Context context, String magazineName) {
        // Only the magazine name goes into the map; no position or count is sent when reading
        // ends.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("magazineName", magazineName);
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_EndReadMagazine", map);
        com.b.b_2.b(context, "MM_E_EndReadMagazine",
                statisticsParams.toString());
    }

    //结束阅读RSS
    public static void reportEndReadRss(Context context, String columnName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("columnName", columnName);
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_EndReadRSSContent", map);
        com.b.b_2.b(context, "MM_E_EndReadRSSContent",
                statisticsParams.toString());
    }

    /**
     * Uses the same map key and [comeFrome][socicalType] format as reportStartBound.
     */
    public static void reportBoundSucceed(Context context, String comeFrome, String socicalType) {
        String comeFrome_socicalType = String.format("[%s][%s]", comeFrome, socicalType);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comeFrom_socicalType", comeFrome_socicalType);
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_BoundSucceed", map);
        com.b.b_2.b(context, "MM_E_BoundSucceed",
                statisticsParams.toString());
    }

    /**
     * comeFrom is passed through unchanged as the only map entry.
     */
    public static void reportEnterSubscribeCenter(Context context, String comeFrom) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comeFrom", comeFrom);
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_EnterSubscribeCenter", map);
        com.b.b_2.b(context, "MM_E_EnterSubscribeCenter",
                statisticsParams.toString());
    }

    /**
     * from and columnName are packed as [from][columnName]; reportSubscribeSucceed uses the same
     * key and format.
     */
    public static void reportUnsubscribeSucceed(Context context, String from, String columnName) {
        String from_columnName = String.format("[%s][%s]", from, columnName);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("from_columnName", from_columnName);
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_UnsubscribeSucceed", map);
        com.b.b_2.b(context, "MM_E_UnsubscribeSucceed",
                statisticsParams.toString());
    }

    public static void reportSubscribeSucceed(Context context, String from, String columnName) {
        String from_columnName = String.format("[%s][%s]", from, columnName);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("from_columnName", from_columnName);
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_SubscribeSucceed", map);
        com.b.b_2.b(context, "MM_E_SubscribeSucceed",
                statisticsParams.toString());
    }

    public static void reportRssContentLoadFailed(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_RSSContentLoadFailed");
        com.b.b_2.b(context, "MM_E_RSSContentLoadFailed",
                statisticsParams.toString());
    }

    public static void reportUpdateAtRss(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_UpdateAtRSS");
        com.b.b_2.b(context, "MM_E_UpdateAtRSS",
                statisticsParams.toString());
    }

    /**
     * Builds its MM_E_ payload from the account argument instead of getAppInfo and leaves
     * cachedAppInfo untouched, so the payload carries the account passed in rather than the cached
     * session user.
     */
    public static void reportStartSignIn(Context context, String account) {
        String versionName = "";
        try {
            // The version is looked up by the package name of ReadmaApplication.appContext through
            // the passed context's PackageManager. If the package is not found, the stack trace is
            // printed and the version part stays empty, giving @@account.
            versionName = context.getPackageManager().getPackageInfo(ReadmaApplication.appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StringBuffer subscribeStatisticsParams = new StringBuffer()
                .append(versionName + separator + account);
        com.e.a.g.a(context, "UM_E_StartSignIn");
        com.b.b_2.b(context, "MM_E_StartSignIn",
                subscribeStatisticsParams.toString());
    }

    public static void reportEnterSignIn(Context context, String account) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_EnterSignIn");
        com.b.b_2.b(context, "MM_E_EnterSignIn",
                statisticsParams.toString());
    }

    public static void reportSignOut(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_SignOut");
        com.b.b_2.b(context, "MM_E_SignOut",
                statisticsParams.toString());
    }

    public static void reportEnterSocialBound(Context context) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context));
        com.e.a.g.a(context, "UM_E_EnterSocialBound");
        com.b.b_2.b(context, "MM_E_EnterSocialBound",
                statisticsParams.toString());
    }

    /**
     * Like reportStartReadService, this makes only the MM_E_ call, with the service name after the
     * app info.
     */
    public static void reportEnterService(Context context, String name) {
        StringBuffer statisticsParams = new StringBuffer()
                .append(getAppInfo(context))
                .append(separator)
                .append(name);
        com.b.b_2.b(context, "MM_E_EnterService",
                statisticsParams.toString());
    }

    /**
     * Returns cachedAppInfo once it is non-empty, otherwise builds and stores it. A built value
     * always contains the separator, so it is never empty after the first build, and a later
     * sign-in or sign-out changes the account part only when buildAppInfo is called again.
     */
    public static String getAppInfo(Context context) {
        if (TextUtils.isEmpty(cachedAppInfo)) {
            return buildAppInfo(context);
        }
        return cachedAppInfo;
    }

    /**
     * Always rebuilds and overwrites the cache, so calling it directly refreshes the account part
     * after the session user changes.
     */
    public static String buildAppInfo(Context context) {
        String versionName = "";
        try {
            // Same lookup as reportStartSignIn. On a missing package the version part is empty and
            // the cached string begins with the separator, e.g. @@u1.
            versionName = context.getPackageManager().getPackageInfo(ReadmaApplication.appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String account = SessionUserPrefs.getSessionUserName(context);

        // The result is the version, the separator, then the account. A null account is
        // concatenated as the text null, e.g. 2.1@@null.
        cachedAppInfo = versionName + separator
                + account;
        return cachedAppInfo;
    }
}
