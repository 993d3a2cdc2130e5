/*
 * Fetches the column list of a magazine issue from the network, with at most one request per issue
 * at a time. refreshMagazine reads the issue's last known column id from the database and calls
 * fetchMagazineItems. That method reserves the issue in pendingRequests under lock and starts the
 * request on a new thread. MagazineItemsCallback parses the reply with parseMagazineItems and
 * frees the reservation.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.MagazineItem;
import cn.evledex.subscribe.request.MagazineItemActionEntity;

public class MagazineManager {
    /**
     * Shared monitor guarding pendingRequests here and in MagazineItemsCallback.
     */
    static byte[] lock = new byte[1];
    static HashMap<Integer, Integer> pendingRequests	= new HashMap<Integer, Integer>();;

    /**
     * 从网络获取杂志栏目数据并刷新本地数据库
     * 
     * @param context
     * @param issueId
     */
    public static void refreshMagazine(Context context, int issueId) {
        // Without a connection nothing is requested and no reservation is made.
        if (!SubscribeUtils.isNetworkConnected(context)) {
            return;
        }
        final SubscribeItemDao dao = new SubscribeItemDao(context);
        final MagazineInfo item = dao.getItem(issueId);
        // An issue with no stored row gets Integer.MIN_VALUE, so any column id in the reply counts
        // as newer.
        final int lastColumnId = item != null ? item.latestColumnId : Integer.MIN_VALUE;
        fetchMagazineItems(context, issueId, lastColumnId);
    }

    public static void fetchMagazineItems(Context context, int issueId, int lastId) {
        synchronized (lock) {
            if (pendingRequests == null) {
                pendingRequests = new HashMap<Integer, Integer>();
            }
            // A second call for an issue already in flight returns at once; the key is removed
            // only when that request's callback finishes.
            if (pendingRequests.containsKey(issueId)) {
                return;
            }
            pendingRequests.put(issueId, issueId);
        }
        final MagazineItemActionEntity requestEntity = new MagazineItemActionEntity(context, issueId, lastId,
                new MagazineItemsCallback(issueId, context, lastId));
        final UploadTask task = new RequestTask(requestEntity);
        new Thread(new SafeRequestRunnable(task)).start();
    }

    static void parseMagazineItems( JSONObject json, List<MagazineItem> magazineItems,
            int issueId) throws JSONException {
        final JSONArray subColumnJSONs = json.getJSONArray("MagazineItems");
        // An empty array leaves the list unchanged.
        if (subColumnJSONs == null || subColumnJSONs.length() <= 0) {
            return;
        }
        int len = subColumnJSONs.length();
        for (int i = 0; i < len; i++) {
            final JSONObject subColumnJSON = subColumnJSONs.getJSONObject(i);
            if (subColumnJSON == null) {
                continue;
            }
            final MagazineItem subColumnInfo = new MagazineItem();
            subColumnInfo.magazineId = issueId;
            // Any entry missing one of these keys, or holding the wrong type, throws
            // JSONException, which ends the parse with earlier entries already added.
            subColumnInfo.itemId = subColumnJSON.getInt("MItemID");
            subColumnInfo.title = subColumnJSON.getString("MItemTitle");
            subColumnInfo.number = subColumnJSON.getString("MItemNum");
            subColumnInfo.size = subColumnJSON.getString("MItemSize");
            subColumnInfo.charge = (float) subColumnJSON
                    .getDouble("MItemCharge");
            subColumnInfo.description = subColumnJSON.getString("MItemDesc");
            subColumnInfo.pageType = subColumnJSON.getString("MItemPT");
            subColumnInfo.iconUrl = subColumnJSON.getString("MItemIconURL");
            magazineItems.add(subColumnInfo);
        }
    }
}
