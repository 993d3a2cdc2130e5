/*
 * Load-more callback for BizListActivity's pull-down view. It starts a new thread running
 * LoadMoreTask, so the sync request runs off the calling thread.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.util.Log;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListEmptyCallback;

class LoadMoreListener implements ListEmptyCallback {
  final BizListActivity activity;

  LoadMoreListener(BizListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadMore() {
    Log.e("liaoguang", "loadMoreDate()*************");
    new Thread(new LoadMoreTask(this)).start();
  }
}
