/*
 * Upload callback that splits the pipe-separated ids a ColumnIdsRequest returned. It keeps those
 * that match no local table name from SubscribeDbManager and asks SubscribeDbManager to request
 * magazine details for them. When no local tables exist, the whole returned string is requested
 * instead.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.request.ColumnIdsRequest;

final class RemoveSubscribeCallback implements UploadCallback {
    final Context context;

    RemoveSubscribeCallback(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onFinish(UploadEntity entity) {
        String result = ((ColumnIdsRequest) entity).columnIds;
        SubscribeDbManager localStore = new SubscribeDbManager(context);
        String[] ordindaryAccounts = localStore.getTableNames();

        // Example: local tables {"a","b"} and result "b|c": "b" breaks on its match, while "c"
        // reaches the last index unmatched and is appended, giving "c|", trimmed below to "c".
        String[] serverIds = result.split("\\|");
        String ordindaryIds = "";
        StringBuffer sb = new StringBuffer();
        int len = ordindaryAccounts.length;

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
        if (ordindaryIds != null && ordindaryIds.endsWith("|")) {
            ordindaryIds = ordindaryIds.substring(0,
                    ordindaryIds.length() - 1);
        }

        // 需要获取信息的id
        String ids;
        // With no local tables the inner loop never runs and sb stays empty, so the full server
        // string is used; an empty result still leaves ids empty and nothing is requested.
        if (result.length() > 0 && len == 0) {
            ids = result;
        } else {
            ids = ordindaryIds;
        }

        if (!"".equals(ids)) {
            localStore.requestMagazineDetail(context,
                    "", 0, "0", ids);

        }
    }

}
