/*
 * Upload callback that, when a ColumnIdsRequest finishes, removes the magazines whose ids it
 * carries from the local subscription database; a null or empty id string leaves the database
 * untouched.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.request.ColumnIdsRequest;

final class DeleteSubscribeCallback implements UploadCallback {
    final Context context;

    DeleteSubscribeCallback(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onFinish(UploadEntity entity) {
        // The entity must be a ColumnIdsRequest; any other UploadEntity throws ClassCastException
        // here.
        String ids = ((ColumnIdsRequest) entity).columnIds;
        if (ids != null && !"".equals(ids)) {
            // 本地删除对应的数据
            SubscribeDbManager dataManager = new SubscribeDbManager(context);
            dataManager.removeMagazines(ids);
        }

    }

}
