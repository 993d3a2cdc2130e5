/*
 * Appends a page of loaded items to the end of the activity adapter's message list and refreshes
 * the list; LoadMoreCallback posts it to the UI thread.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import java.util.List;

class AddItemsTask implements Runnable {
    final LoadMoreCallback callback;
    final List items;

    AddItemsTask(LoadMoreCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        callback.activity.adapter.getMessages().addAll(callback.activity.adapter.getCount(), items);
        callback.activity.adapter.notifyDataSetChanged();
    }
}
