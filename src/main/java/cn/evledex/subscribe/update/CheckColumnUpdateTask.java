/*
 * Checks subscribed rss packages and magazines for new content in the background. checkColumns
 * reads the auto-refresh preference, collects the subscribed ids from the database and sends one
 * ColumnUpdateRequest for each kind. Each reply comes back through RssUpdateCallback or
 * MagazineUpdateCallback into loadRssUpdate or loadMagazineUpdate. These put the returned column
 * ids into CacheUtils.cacheMap, and the magazine path also sets new_data on each item. Each then
 * starts a ColumnOperationRequest on a new thread, and its response class dispatches message code
 * 65554 on success.
 */
package cn.evledex.subscribe.update;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.request.ColumnOperationRequest;
import cn.evledex.subscribe.request.ColumnUpdateRequest;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckColumnUpdateTask extends AsyncTask<Void, Void, Void> {
    /**
     * When true, the check runs even if auto refresh is turned off.
     */
    private boolean force;
    private Context context;

    public CheckColumnUpdateTask(Context context, boolean force) {
        this.context = context;
        this.force = force;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return checkColumns(params);
    }

    protected void onPostExecute(Void result) {
        onCheckFinished(result);
    }


    protected Void checkColumns(Void... params) {
        Log.d(CheckColumnUpdateTask.class.getSimpleName(), String.format("%s", CheckColumnUpdateTask.class.getSimpleName()));
        // Falls back to the application context when the task was created without one.
        context = context != null ? context : ReadmaApplication.appContext;
        SharedPreferences sp = SharedPrefsUtil.getPrefs(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isAutoFresh = sp.getBoolean("isAutoFresh", true);//手机中的此选项是否勾选
        boolean needUpdate = false;
        // Without force, the update runs only when isAutoFresh is set, and that preference
        // defaults to true when it was never stored.
        if (this.force) {
            needUpdate = true;
        } else {
            if (isAutoFresh) {//自动更新新包的情况
                needUpdate = true;
            }
        }
        if (needUpdate) {
            SubscribeDbAdapter cdm = new SubscribeDbAdapter(context);
            
            HashMap<String, HashMap<Integer, Integer>> subscribeMap = cdm.getSubscribeMap(); //获取订阅包与周刊的map
            // Nothing to check without subscriptions. The map is expected to hold both the "rss"
            // and "magazine" keys, because their entry sets are iterated without a null check.
            if (subscribeMap == null || subscribeMap.isEmpty()) return null;
            HashMap<Integer, Integer> rssMap = subscribeMap.get("rss"); //取出包的集合
            HashMap<Integer, Integer> magazineMap = subscribeMap.get("magazine"); //取出周刊的集合
            //拼接包的内码值
            StringBuffer magazineIds = new StringBuffer();  //周刊的id
            StringBuffer rssIds = new StringBuffer();       //包的id
            // Only the keys (the ids) are joined, in the map's iteration order. For keys 12 and 34
            // this gives "12|34|", which becomes "12|34" after trimming below.
            for (Map.Entry<Integer, Integer> entry : rssMap.entrySet()) //包的拼接
                rssIds.append(entry.getKey()).append("|");
            for (Map.Entry<Integer, Integer> entry : magazineMap.entrySet()) //周刊的拼接
                magazineIds.append(entry.getKey()).append("|");
            String cids = rssIds.toString();        //把包的id转成字符串
            String mids = magazineIds.toString();   //把周刊的id转成字符串
            cids = cids.endsWith("|") ? cids.substring(0, cids.length() - 1) : cids; //去掉最后一位的“|”
            mids = mids.endsWith("|") ? mids.substring(0, mids.length() - 1) : mids; //去掉最后一位的“|”
            //分别传入资源更新的接口
            ColumnUpdateRequest rssUpdate = new ColumnUpdateRequest(context, rssMap, new RssUpdateCallback(this, cids));
            // The two requests are independent. Each callback carries its own joined id string,
            // which is later passed on to the ColumnOperationRequest.
            new RequestTask(rssUpdate).execute();
            ColumnUpdateRequest magazineUpdate = new ColumnUpdateRequest(context, magazineMap, new MagazineUpdateCallback(this, mids), 0x50004);
            new RequestTask(magazineUpdate).execute();

        }
        return null;
    }



    /**
     * onPostExecute routes here, and this only calls AsyncTask's default onPostExecute, which does
     * nothing.
     */
    protected void onCheckFinished(Void result) {
        super.onPostExecute(result);
    }

    /**
     * 加载周刊资源
     */
    void loadMagazineUpdate(String mids, UploadEntity baseRequest) {
        // The cast assumes this is the ColumnUpdateRequest created in checkColumns. columnIds
        // lists the ids returned by that request.
        List<String> data = ((ColumnUpdateRequest) baseRequest).columnIds;
        if (data != null && data.size() > 0) {
            SubscribeItemDao itemDao = new SubscribeItemDao(this.context);
            for (String name : data) {
                // A non-numeric id parses to -1, which is then used as a key and an item id like
                // any other.
                int newColumn = DateFormatUtils.parseIntOrDefault(name, -1);
                CacheUtils.cacheMap.put(newColumn, newColumn);
                ContentValues values = new ContentValues();
                values.put("new_data", 1);
                itemDao.updateItem(values, DateFormatUtils.parseIntOrDefault(name, -1));
            }
        }
        // An empty mids means the magazine map had no entries, so there is nothing to request.
        if (mids == null || "".equals(mids))
            return;
        // Sent with type "1", where the rss path sends "0". MagazineUpdateResponse handles the
        // reply.
        ColumnOperationRequest request = new ColumnOperationRequest("", 0, "1", mids, true, new MagazineUpdateResponse(this), context);
        final RequestTask task = new RequestTask(request);
        final Runnable callback = new MagazineFetchRunnable(this, task);
        // The request runs on a new plain thread rather than on the callback's thread.
        new Thread(callback).start();
    }

    /**
     * 加载包资源
     */
    final void loadRssUpdate(String cids, UploadEntity baseRequest) {
        // Unlike loadMagazineUpdate, data is not checked for null here and no item flag is
        // written; only the cache map is updated.
        List<String> data = ((ColumnUpdateRequest) baseRequest).columnIds;
        for (String name : data) {
            int newColumn = DateFormatUtils.parseIntOrDefault(name, -1);
            CacheUtils.cacheMap.put(newColumn, newColumn);
        }
        if (cids == null || "".equals(cids))
            return;
        ColumnOperationRequest request = new ColumnOperationRequest("", 0, "0", cids, true, new RssUpdateResponse(this), context);
        final RequestTask task = new RequestTask(request);
        Runnable runnable = new RssFetchRunnable(this, task);
        new Thread(runnable).start();
    }
}
