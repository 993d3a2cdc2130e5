/*
 * Handles the reply to the column-id request started by
 * OperationBeforeLoginService.refreshReadCount. It compares the returned ids with the shared
 * currentColumns list and replaces the shared newColumns list with the returned ids. It then
 * removes stored magazines for the ids that are no longer present.
 */
package cn.evledex.subscribe.service;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.request.ColumnIdsRequest;

final class ColumnDiffCallback implements UploadCallback {

		final Context context;

		ColumnDiffCallback(Context context) {

			this.context = context;

		}

		@Override
		public void onFinish(UploadEntity entity) {

			ColumnIdsRequest request = (ColumnIdsRequest) entity;
			String columnIds = request.columnIds;
			final SubscribeDbManager manager = new SubscribeDbManager(context);
			final ArrayList<String> localColumnIds = new ArrayList<String>();
			// Ids arrive joined by '|'. An empty string splits into one empty entry, so in that
			// case every current id counts as removed.
			String[] temigs = columnIds.split("\\|");
			if (temigs != null && temigs.length > 0) {
				for (String string : temigs) {
					localColumnIds.add(string);
				}
			}
			Log.d("jdoe", "update columnid：" + OperationBeforeLoginService.newColumns.size());

			StringBuffer deleteColumnId = new StringBuffer();

			ArrayList<String> currentColumns = OperationBeforeLoginService.currentColumns; // 当前已有的栏目id
			// Example: currentColumns [a, b, c] and reply "a|c" build "b|", which is trimmed below
			// to "b".
			for (String shortColumnId : currentColumns) {
				if (!localColumnIds.contains(shortColumnId))

					deleteColumnId.append(shortColumnId).append("|");
			}
			OperationBeforeLoginService.newColumns.clear();
			OperationBeforeLoginService.newColumns.addAll(localColumnIds);
			Log.d("jdoe", "the new user：" + OperationBeforeLoginService.newColumns.size());

			// 获取本地本地栏目里面用户没有的需要删除栏目id
			String deleteColumnIds = deleteColumnId.toString();
			if (deleteColumnIds.endsWith("|")) {

				deleteColumnIds = deleteColumnIds.substring(0, deleteColumnIds.length() - 1);
			}
			// Only a non-empty list reaches removeMagazines; with no removed ids the database is
			// left alone.
			if (deleteColumnIds != null && !"".equals(deleteColumnIds)) {

				manager.removeMagazines(deleteColumnIds);
			}
			Log.d("jdoe", "the new user delete columnid：");
		}
	}
