/*
 * Main-thread end of a list load, reading the messages ListLoadCallback sends. It clears the
 * loading flag, passes arg1 to the list view's loadComplete, and refreshes the list or shows the
 * empty view. loadedCount grows by 10 per counted page.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;

import cn.evledex.subscribe.utils.SubscribeUtils;

class ListLoadHandler extends Handler {

	final MagazineContentListActivity listActivity;

	ListLoadHandler(MagazineContentListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		listActivity.isLoading = false;
		listActivity.emptyViewEnabled = true;

		if (msg.what == listActivity.offset) {
			// arg2 is the load mode. 0 counts a page and refreshes with false; 1 refreshes with
			// true and leaves loadedCount unchanged.
			if (msg.arg2 == 0) {
				listActivity.loadedCount += 10;
				listActivity.listView.loadComplete(msg.arg1);
				listActivity.refreshList(false);
			} else if (msg.arg2 == 1) {
				listActivity.listView.loadComplete(msg.arg1);
				listActivity.refreshList(true);
			}
		} else if (msg.what == listActivity.currentPage) {
			// Error messages still count a page: from 0 the count becomes 10, otherwise it grows
			// by 10.
			if (listActivity.loadedCount == 0) {
				listActivity.loadedCount = 10;
			} else {
				listActivity.loadedCount += 10;
			}
			listActivity.listView.loadComplete(msg.arg1);
			if (listActivity.hasContent) {
				listActivity.refreshList(false);
			} else {
                // The empty view appears only when there is no content and the device is online.
                if(SubscribeUtils.isNetworkConnected(listActivity)){
				    listActivity.showEmptyView();
                }
			}
		}
	}
}
