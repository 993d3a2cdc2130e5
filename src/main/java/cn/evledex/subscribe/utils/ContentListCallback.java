/*
 * Handles a content list response for one column: it loads the stored subscription for columnId
 * and parses the body. It saves any items and sort data, records the item count in the static
 * ContentListActivity.currentPage, and reports to the MagazineCallback.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.activity.ContentListActivity;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.request.SubscribeParser;

/**
 * 网络请求后执行回调， 有数据更新，无数据更新；
 */
final class ContentListCallback implements UploadCallback {
	Context context;
	int columnId;
	MagazineCallback callback;

	ContentListCallback(Context context, int columnId, MagazineCallback callback) {
		this.context = context;
		this.columnId = columnId;
		this.callback = callback;
	}

	@Override
	public void onFinish(UploadEntity uploadEntity) {
		final String data = uploadEntity.responseBody;
		Log.i("content_list_data", "receive =" + data);
		SubscribeDbManager subManager = new SubscribeDbManager(context);
		SubscribeInfo oldInfo = subManager.getSubscribeInfo(columnId);
		// With no stored subscription there is nothing to save against, so this reports an error
		// even when the body holds data.
		if (oldInfo == null) {
			callback.onError("");
		} else {
			// The stored unreadCount is passed to saveChannel as maxnum.
			int maxnum = oldInfo.unreadCount;
			ItemListResult itemListResult = null;
			if (data != null) {
				itemListResult = SubscribeParser.parseItemInfos(data);
			}
			if (data != null) {
				// 请求网络成功
				if (itemListResult != null && itemListResult.items != null) {
					// 有信息更新
					SubscribeStore store = new SubscribeStore(context);
					store.saveChannel(itemListResult, maxnum);
					new SubscribeDbAdapter(context).updateSort(
							itemListResult.page, itemListResult.total);
					// currentPage is static state shared with the list screen: 20 parsed items set
					// it to 20, while a body that parses to no items sets -1 and still reports
					// success.
					ContentListActivity.currentPage = itemListResult.items
							.size();
				} else {
					ContentListActivity.currentPage = -1;
				}
				callback.onSuccess();
			} else {
				callback.onError("");
			}
		}
	}
}
