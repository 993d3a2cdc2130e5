/*
 * Completion callback for a refresh sync. It ignores the response entity, reads articles from the
 * cache relative to the adapter's first time, prepends them, and keeps the old first row in view
 * the same way RefreshListener's offline branch does.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

import java.util.List;

class RefreshResponseCallback implements UploadCallback {
  final RefreshListener owner;

  RefreshResponseCallback(RefreshListener listener) {
    this.owner = listener;
  }

  @Override
  public void onFinish(UploadEntity entity)
  {
    List list = this.owner.activity.loadNextItems(this.owner.activity.columnId, this.owner.activity.adapter.getFirstTime(), 3);

    Log.e("liaoguang", "onRefreshList=====" + list.size());
    int i = list.size();
    if (i > 0) {
      this.owner.activity.adapter.getMessages().addAll(0, list);
      this.owner.activity.adapter.notifyDataSetChanged();
      // With 2 new rows at positions 1 and 2 after the header, the old first row is at 3 = i + 1.
      this.owner.activity.listView.setSelectionFromTop(i + 1, this.owner.activity.header.getHeight() + this.owner.activity.pullDownView.getTopViewHeight());
    } else {
      this.owner.activity.listView.setSelectionFromTop(1, this.owner.activity.pullDownView.getTopViewHeight());
    }
  }
}
