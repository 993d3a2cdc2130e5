/*
 * After an upload finishes, fetches more items for the activity's column on the calling thread,
 * passing the adapter's last time and 3, then posts AddItemsTask to append them on the UI thread.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import java.util.List;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class LoadMoreCallback implements UploadCallback {
	final BizListActivity activity;

	LoadMoreCallback(final BizListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(final UploadEntity entity) {
		final List messageList = activity.loadItems(activity.columnId, activity.adapter.getLastTime(),
				3);
		activity.runOnUiThread(new AddItemsTask(this, messageList));

	}

}
