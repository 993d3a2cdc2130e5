/*
 * Static helpers that open a new database, repository or syncer object on each call. They cover
 * local cache counts, the offline-download flag, syncing fetched column and article lists, and
 * whether the current network permits a download.
 */
package cn.evledex.subscribe.download2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.manager.SubscribeRepository;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.PreferencesHelper;

public class DownloadHelper {

    /**
     * 查询本地指定专栏（栏目）的缓存状态
     */
    public static int getColumnStatus(Context context, int columnId){
        return new SubscribeStore(context).countByCategory(columnId);
    }
    /**
     * 设置离线下载状态
     */
    public static void setOfflineDownloadState(Context context, int columnId, boolean isDownload){
        SubscribeDbAdapter adapter = new SubscribeDbAdapter(context);
        ContentValues values = new ContentValues();
        // The stored value is inverted: true writes 0, false writes 1.
        if (isDownload)
            values.put("offine_dowmload_state", 0);
        else
            values.put("offine_dowmload_state", 1);
        adapter.updateSubscribe(values, columnId);
    }

    /**
     * 载入专栏列表
     */
    public static void loadColumns(Context context, ItemListResult result){
        SubscribeRepository repos = new SubscribeRepository(context, result);
        repos.sync();
    }

    /**
     * 查询本地指定栏目的缓存状态
     */
    public static int getItemStatus(Context context, int columnId){
        return new MagContentDao(context).getCountByColumn(columnId);
    }
    /**
     * 载入栏目列表
     */
    public static void loadItems(Context context, ItemListResult result){
        ArticleSyncer syncer = new ArticleSyncer(context, result);
        syncer.insertItems();
    }
    /**
     * 当前文章是否已经在本地下载
     */
    public static boolean isItemDownloaded(Context context, int itemId){
        SubscribeInfo info = new SubscribeDbManager(context).getMagazineById(itemId);
        // A missing record gives false; otherwise only unreadCount exactly 1 means downloaded.
        return info != null ? info.unreadCount == 1 : false;
    }
    /**
     * 当前网络情况是否允许下载
     */
    public static boolean isNetworkAllowed(Context context, int priority){
        boolean canDownLoad = false;
        SharedPreferences prefs = PreferencesHelper.getPrefs("setting_preferences", Context.MODE_PRIVATE);
        // Defaults to true, so without a stored setting, downloads at priorities other than 1 are
        // blocked on a connecting mobile link.
        boolean sp_wifiOnly = prefs.getBoolean("wifiOnly", true);
        // Refreshes the cached network state so the checks below see the current connection.
        NetworkState.refresh(context);
        if (NetworkState.getState() != NetworkState.NONE) {
            // Priority 1 is allowed on any connection.
            if (priority == 1) {
                canDownLoad = true;
            } else {
                // Blocked only when state is CONNECTING, type is MOBILE and wifiOnly is set.
                // Example: priority 0 on a connecting mobile link with wifiOnly true gives false;
                // on any other type it gives true.
                if (NetworkState.getState() == NetworkState.CONNECTING && NetworkState.getType() == NetworkState.MOBILE
                        && sp_wifiOnly) {
                    canDownLoad = false;
                } else {
                    canDownLoad = true;
                }
            }
        }
        return canDownLoad;
    }
}
