/*
 * Handles the reply to the request started by syncRssSubscriptions, passing the returned
 * '|'-joined column ids straight to removeMagazines.
 */
package cn.evledex.subscribe.service;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.request.ColumnIdsRequest;

final class RssSaveCallback implements UploadCallback {

		final Context context;

		RssSaveCallback(final Context context) {

			this.context = context;
		}

		@Override
		public void onFinish(UploadEntity entity) {

			final ColumnIdsRequest request = (ColumnIdsRequest) entity;
			final String columnIds = request.columnIds;

			// A null or empty id string leaves the stored magazines untouched.
			if (columnIds != null && !"".equals(columnIds)) {
				final SubscribeDbManager manager = new SubscribeDbManager(context);

				manager.removeMagazines(columnIds);
			}
		}
	}
