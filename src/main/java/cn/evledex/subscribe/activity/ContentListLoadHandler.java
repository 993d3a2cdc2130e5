/*
 * Runs on the list activity's handler and applies load results from the loader callback. It clears
 * the loading flag, passes arg1 to the list view's loadComplete and then refreshes the list.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;

import cn.evledex.subscribe.utils.SubscribeUtils;

class ContentListLoadHandler extends Handler {

    final ContentListActivity activity;

    ContentListLoadHandler(ContentListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.isLoading = false;
        activity.showEmptyWhenNoData = true;
        // For success, load type 0 grows pageSize by 10 and refreshes with false, while type 1
        // refreshes with true and keeps pageSize. Any other type changes only the flags.
        if (msg.what == activity.startIndex) {
            if (msg.arg2 == 0) {
                activity.pageSize += 10;
                activity.listView.loadComplete(msg.arg1);
                activity.refreshList(false);
            } else if (msg.arg2 == 1) {
                activity.listView.loadComplete(msg.arg1);
                activity.refreshList(true);
            }
        } else if (msg.what == activity.pageStep) {
            if (activity.pageSize == 0)
                activity.pageSize = 10;
            else {
                activity.pageSize += 10;
            }
            activity.listView.loadComplete(msg.arg1);
            if (activity.hasData)
                activity.refreshList(false);
            else {
                if (SubscribeUtils.isNetworkConnected(activity)) {
                    activity.showEmptyView();
                }
            }
        }
    }
}
