/*
 * Runs after login and compares the incoming pipe-separated id list with the in-memory
 * OperationBeforeLoginService.currentColumns instead of the database. Ids held in that collection
 * but absent from the new list are deleted through SubscribeItemDao. The collection is then
 * replaced by the new list, and details for every new id are requested through SubscribeDbManager.
 * Because the collection is static and shared with LogSyncListener, the baseline is whatever the
 * previous sync or login left there.
 */
package cn.evledex.subscribe.service;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.request.ColumnIdsRequest;

import java.util.ArrayList;

final class LoginSyncListener implements UploadCallback {

    final Context context;

    LoginSyncListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFinish(UploadEntity response) {

        String resultStr = ((ColumnIdsRequest)response).columnIds;

        SubscribeDbManager syncManager = new SubscribeDbManager(context);
        SubscribeItemDao magazineDao = new SubscribeItemDao(context);
        ArrayList<String> columnIdsInNew = new ArrayList<String>();

        // The regex-escaped pipe split turns "x|y" into [x, y]. An empty string yields [""], which
        // still joins back to an empty update string.
        String[] columnIds = resultStr.split("\\|");
        if (columnIds != null && columnIds.length > 0) {
            for (String columnId : columnIds) {
                columnIdsInNew.add(columnId);
            }
        }

        Log.d("devuser", "update magazine：" + OperationBeforeLoginService.currentColumns.size());
        StringBuffer updateIds = new StringBuffer();
        StringBuffer deleteIds = new StringBuffer();

        // For example, a previous [a, b] and new [b, c] produce the delete string "a".
        for (String columnInDbTp : OperationBeforeLoginService.currentColumns) {
            if (!columnIdsInNew.contains(columnInDbTp)) {
                deleteIds.append(columnInDbTp).append("|");
            }
        }

        // The replacement must follow the deletion scan. Doing it earlier would make every old id
        // look present, so nothing would be deleted.
        OperationBeforeLoginService.currentColumns.clear();
        OperationBeforeLoginService.currentColumns.addAll(columnIdsInNew);

        Log.d("devuser", "the new user：" + OperationBeforeLoginService.currentColumns.size());

        String deleteInfo = deleteIds.toString();

        if (deleteInfo != null && deleteInfo.endsWith("|")) {
            deleteInfo = deleteInfo.substring(0, deleteInfo.length() - 1);
        }
        if (deleteInfo != null && !"".equals(deleteInfo)) {
            magazineDao.deleteItems(deleteInfo);
        }
        Log.d("devuser", "the new user：delete magazine");

        // All new ids are requested, including ones already known before login.
        for (String columnInNewTp : columnIdsInNew) {
            updateIds.append(columnInNewTp).append("|");
        }

        String updateInfo = updateIds.toString();

        if (updateInfo.endsWith("|")) {
            updateInfo = updateInfo.substring(0, updateInfo.length() - 1);
        }

        if (!"".equals(updateInfo)) {
            syncManager.requestMagazineDetail(context, "1000000000", 1, "1", updateInfo);
            Log.d("devuser", "after login update mazagine");
        }
    }

}
