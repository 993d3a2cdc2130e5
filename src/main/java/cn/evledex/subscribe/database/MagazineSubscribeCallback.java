/*
 * Reports the end of a subscribe request for a list of column ids through the caller's Message. On
 * success it may attach the first id, and it records the ids through SubscribeCacheUtil. On
 * failure it marks the message "fail". In every case it sets the "orderBysort" preference before
 * dispatching.
 */
package cn.evledex.subscribe.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.BaseRequest;
import cn.evledex.subscribe.utils.SubscribeCacheUtil;

import java.util.List;

class MagazineSubscribeCallback implements UploadCallback {
    final SubscribeDbAdapter manager;
    final boolean isRetry;
    final long timestamp;
    final Message message;
    final String type;
    final List magazineIds;
    final Context context;

    MagazineSubscribeCallback(SubscribeDbAdapter manager, boolean isRetry, long timestamp, Message message, String type, List magazineIds, Context context) {
        this.manager = manager;
        this.isRetry = isRetry;
        this.timestamp = timestamp;
        this.message = message;
        this.type = type;
        this.magazineIds = magazineIds;
        this.context = context;
    }

    @Override
    public void onFinish(UploadEntity request) {
        BaseRequest cachedMessage = (BaseRequest) request;

        // Both branches put the timestamp narrowed to int in arg1, keeping its low 32 bits, so
        // 4294967297 becomes 1.
        if (isRetry) {
            message.arg1 = (int) timestamp;
        } else {
            int i = (int) timestamp;
            message.arg1 = i;
        }

        // Success needs both flags. Anything else is a failure, with the response code in arg2.
        if (cachedMessage.success && cachedMessage.loading) {
            message.obj = "success";

            // attach the first id when its column has no rank yet
            if ("1000000000".equals(type)) {
                boolean isNotSubcribed = true;
                Bundle bundle1 = new Bundle();
                // For this type magazineIds must hold at least one Integer, since get(0) runs
                // before the size check below.
                if (manager.getSubscribeColumn((Integer) magazineIds.get(0)).rank > 0) {
                    isNotSubcribed = false;
                }
                if (isNotSubcribed) {
                    bundle1.putInt("magazineid", (Integer) magazineIds.get(0));
                    message.setData(bundle1);
                }
            }

            // An empty list leaves the cache as it is.
            if (magazineIds.size() > 0) {
                SubscribeCacheUtil.addSubscribeList(context, type, magazineIds);
            }
        } else {
            message.arg2 = request.responseCode;
            message.obj = "fail";
        }

        // commit() writes synchronously, so the flag is stored before the message is dispatched.
        SharedPreferences sp = context.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE);
        sp.edit().putBoolean("orderBysort", true).commit();
        MessageDispatcher.getInstance().send(message);
    }
}
