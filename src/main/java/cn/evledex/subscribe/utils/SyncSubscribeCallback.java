/*
 * Upload callback that reconciles locally subscribed ids with the pipe-separated list a
 * ColumnIdsRequest returned. It first passes every local id missing from the server list to
 * SubscribeItemDao.deleteItems. It then re-reads the local ids, collects the server ids still
 * absent locally and asks SubscribeDbManager to request magazine details for them. Reading after
 * the deletion matters when every local id was removed: len is then 0 and the whole server list is
 * requested.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.request.ColumnIdsRequest;

final class SyncSubscribeCallback implements UploadCallback {
    final Context context;

    SyncSubscribeCallback(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onFinish(UploadEntity entity) {
        String result = ((ColumnIdsRequest) entity).columnIds;
        SubscribeDbManager dataManager = new SubscribeDbManager(context);
        SubscribeItemDao itemDao = new SubscribeItemDao(context);

        // 增量同步
        String[] cacheIds = itemDao.getSubscribedIds();
        // An empty result splits into one empty id that matches no non-empty cached id, so every
        // local id is marked for deletion.
        String[] serverIds = result.split("\\|");

        // 进行差量更新
        String ordindaryIds = "";
        StringBuffer sb = new StringBuffer();
        StringBuffer deleteBuilder = new StringBuffer();

        // 查找无效普号
        for (String cacheId : cacheIds) {
            // Treated as deleted until an exact string match turns up in the server list; example:
            // local {"1","2"} and result "2|3" mark only "1".
            boolean isDeleted = true;
            for (String serverId : serverIds) {
                if (cacheId.equals(serverId)) {
                    isDeleted = false;
                    break;
                }
            }
            // 表示本地ID已经不存在
            if (isDeleted) {
                deleteBuilder.append(cacheId);
                deleteBuilder.append("|");
            }
        }

        String deletedNumbers = deleteBuilder.toString();
        // The trailing separator is stripped so deleteItems receives a plain pipe-joined list.
        if (deletedNumbers != null && deletedNumbers.endsWith("|")) {
            deletedNumbers = deletedNumbers.substring(0,
                    deletedNumbers.length() - 1);
        }

        // 删除本地已失效的id
        if (deletedNumbers != null && !"".equals(deletedNumbers)) {
            itemDao.deleteItems(deletedNumbers);
        }

        // 查找本地不存在的id
        String[] ordindaryAccounts = itemDao.getSubscribedIds();
        int len = ordindaryAccounts.length;
        // Continuing the example, if the re-read gives {"2"}, then "3" is unmatched at the last
        // index and becomes the only id to request.
        for (String serverId : serverIds) {
            for (int i = 0; i < len; i++) {
                if (ordindaryAccounts[i].equals(serverId)) {
                    break;
                }

                // 本地不存在的id加入到sb中
                if (i == len - 1 && !ordindaryAccounts[i].equals(serverId)) {
                    sb.append(serverId);
                    sb.append("|");
                }

            }
        }
        ordindaryIds = sb.toString();
        if (ordindaryIds.endsWith("|")) {
            ordindaryIds = ordindaryIds.substring(0,
                    ordindaryIds.length() - 1);
        }

        // 需要获取信息的id
        String ids;
        // With len 0 the inner loop never runs and sb stays empty, so the whole server string is
        // used; an empty result leaves ids empty and nothing is requested.
        if (result.length() > 0 && len == 0) {
            ids = result;
        } else {
            ids = ordindaryIds;
        }

        if (!"".equals(ids)) {
            dataManager.requestMagazineDetail(context,
                    "1000000000", 1, "1", ids);

        }
    }
}
