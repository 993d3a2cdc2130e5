/*
 * Handles the reply to fetchColumnInfo by merging the returned column ids with the table names
 * already stored. It appends the returned ids to the shared newColumns list and requests magazine
 * details for the whole merged set.
 */
package cn.evledex.subscribe.service;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.request.ColumnIdsRequest;

final class RssSyncCallback implements UploadCallback {

		final Context context;

		RssSyncCallback(Context context) {

			this.context = context;

		}

		@Override
		public void onFinish(UploadEntity entity) {

			ColumnIdsRequest request = (ColumnIdsRequest) entity;
			String columnIds = request.columnIds;
			Log.d("jdoe", "服务获取RSS信息");
			final SubscribeDbManager manager = new SubscribeDbManager(context);

			String[] currentTables = manager.getTableNames();

			ArrayList<String> existdates = new ArrayList<String>();

			if (currentTables != null && currentTables.length > 0) {
				for (String table : currentTables) {

					existdates.add(table);
				}
			}

			String[] columnids = columnIds.split("\\|");

			StringBuffer nostoredColumnIds = new StringBuffer();

			ArrayList<String> newColumns = OperationBeforeLoginService.newColumns;

			// Example: tables [a, b] and reply "b|c" give [a, b, c], joined as "a|b|c", and
			// newColumns gains b and c. newColumns is not cleared here, so it may hold the same id
			// more than once.
			for (String bean : columnids) {

				if (!existdates.contains(bean))

					existdates.add(bean);

				newColumns.add(bean);

			}
			for (String bean : existdates) {

				nostoredColumnIds.append(bean).append("|");

			}

			String columnIdList = nostoredColumnIds.toString();
			if (columnIdList.endsWith("|")) {
				columnIdList = columnIdList.substring(0, columnIdList.length() - 1);
			}

			// With no stored tables and an empty reply, the single empty id becomes "|", trims to
			// an empty list, and no detail request is sent.
			if (!"".equals(columnIdList)) {

				manager.requestMagazineDetail(context, "", 0, "0", columnIdList);
				Log.d("jdoe", "同步RSS信息");
			}
		}
	}
