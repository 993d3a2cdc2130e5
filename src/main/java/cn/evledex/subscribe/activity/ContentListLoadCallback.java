/*
 * Turns the result of a content list request into a message on the list activity's handler.
 * Success is tagged with the activity's startIndex and failure with its pageStep, and arg2 carries
 * the thread's load type in both cases.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import cn.evledex.subscribe.utils.MagazineCallback;

class ContentListLoadCallback implements MagazineCallback {

    final ContentListLoadThread loadThread;

    ContentListLoadCallback(ContentListLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void onSuccess() {
        Message msg = new Message();
        msg.what = loadThread.activity.startIndex;
        // On the first success, currentPage becomes the count of items outside the current page:
        // 30 items in all with 10 on this page gives 20. Later successes reuse the stored static
        // value.
        if (ContentListActivity.currentPage == 0 && loadThread.activity.allItems != null
                && loadThread.activity.pageItems != null) {
            ContentListActivity.currentPage = loadThread.activity.allItems.size()
                    - loadThread.activity.pageItems.size();
        }
        msg.arg1 = ContentListActivity.currentPage;
        msg.arg2 = loadThread.loadType;
        loadThread.activity.helper.sendMessage(msg);
    }

    @Override
    public void onError(String s) {
        Message msg = new Message();
        msg.what = loadThread.activity.pageStep;
        // On error, arg1 is the loaded item count while more data remains, and -1 otherwise.
        if (loadThread.activity.hasMoreData) {
            msg.arg1 = loadThread.activity.allItems.size();
        } else {
            msg.arg1 = -1;
        }
        msg.arg2 = loadThread.loadType;
        loadThread.activity.helper.sendMessage(msg);
    }
}
