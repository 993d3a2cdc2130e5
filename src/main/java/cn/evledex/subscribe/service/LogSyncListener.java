/*
 * Reconciles the locally stored subscription ids with a pipe-separated id list that arrives in an
 * upload response. Ids stored locally but missing from the new list are deleted through
 * SubscribeItemDao. The full new list is then passed to requestMagazineDetail. The new ids are
 * also appended to the shared OperationBeforeLoginService.currentColumns, which LoginSyncListener
 * later uses as its baseline.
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

final class LogSyncListener implements UploadCallback {
	final Context context;

	LogSyncListener(Context context) {
		this.context = context;
	}

	@Override
	public void onFinish(UploadEntity response){
		// The response must be a ColumnIdsRequest with non-null columnIds, or the cast or the
		// split below throws.
		String resultStr = ((ColumnIdsRequest)response).columnIds;

		Log.d("devuser", "获取杂志信息");
		SubscribeDbManager syncManager = new SubscribeDbManager(context);
		SubscribeItemDao magazineDao = new SubscribeItemDao(context);
		String[] columnInDb = magazineDao.getSubscribedIds();
		ArrayList<String> columnIdsInDb = new ArrayList<String>();
		ArrayList<String> columnIdInNew = new ArrayList<String>();

		if (columnInDb != null && columnInDb.length > 0) {
			for (String column : columnInDb) {
				columnIdsInDb.add(column);
			}
		}

		// The pipe is escaped because split takes a regex. For example, "a|b" gives [a, b], and an
		// empty string gives [""], which later joins back to "" so no detail request is sent.
		String[] columnIds = resultStr.split("\\|");
		if (columnIds != null && columnIds.length > 0) {
			for (String columnId : columnIds) {
				columnIdInNew.add(columnId);
			}
			OperationBeforeLoginService.currentColumns.addAll(columnIdInNew);
		}

		StringBuffer updateIds = new StringBuffer();
		StringBuffer deleteIdStr = new StringBuffer();

		// For example, local [a, b] and new [b, c] queue only "a" for deletion.
		for (String columnInDbTp : columnIdsInDb) {
			if (!columnIdInNew.contains(columnInDbTp)) {
				deleteIdStr.append(columnInDbTp).append("|");
			}
		}

		for (String columnInNewTp : columnIdInNew) {
			updateIds.append(columnInNewTp).append("|");
		}

		String deleteInfo = deleteIdStr.toString();

		if (deleteInfo != null && deleteInfo.endsWith("|")) {
			deleteInfo = deleteInfo.substring(0, deleteInfo.length() - 1);
		}

		if (deleteInfo != null && !"".equals(deleteInfo)) {
			magazineDao.deleteItems(deleteInfo);
		}

		String updateInfo = updateIds.toString();
		if (updateInfo.endsWith("|")) {
			updateInfo = updateInfo.substring(0, updateInfo.length() - 1);
		}
		if (!"".equals(updateInfo)) {
			// Every new id is requested, not only the added ones; with new [b, c] this sends
			// "b|c".
			syncManager.requestMagazineDetail(context, "1000000000", 1, "1", updateInfo);
			Log.d("devuser", "同步杂志信息");
		}
	}
}
