/*
 * Turns a magazine content-page response into stored items. The body is parsed, the item count is
 * published on MagazineContentListActivity, the items are saved, the listener is told of success,
 * and then the paging sort is updated. Any exception along the way goes to the listener's onError
 * with its message, which may be null.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.activity.MagazineContentListActivity;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.request.SubscribeParser;
import cn.evledex.subscribe.manager.ArticleSyncer;

final class MagazineDetailCallback implements UploadCallback {
	final Context context;
	final MagazineCallback callback;

	MagazineDetailCallback(Context context, MagazineCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void onFinish(UploadEntity entity) {
		try {
			final String responseJSON = entity.responseBody;
			final ItemListResult itemListResult = SubscribeParser
					.parseItemInfos(responseJSON);
			MagazineContentListActivity.loadCount = itemListResult.items.size();
			final ArticleSyncer syncer = new ArticleSyncer(context,
					itemListResult);
			syncer.saveItems();
			callback.onSuccess();

			// This runs after onSuccess, so the listener is notified before the page and total are
			// written.
			final SubscribeDbAdapter adapter = new SubscribeDbAdapter(context);
			adapter.updateSort(itemListResult.page, itemListResult.total);
		} catch (Exception e) {
			callback.onError(e.getMessage());
		}
	}
}
