/*
 * Handles a pull-down refresh of BizListActivity. Online, it asks the server for articles around
 * the adapter's first time, with a count of -3 and buildKey's JSON of neighbouring ids as the
 * old-id list; RefreshResponseCallback then prepends the cached result. Offline, it prepends what
 * loadNextItems returns from the cache right away.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.util.Log;
import android.widget.ListView;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.plugin.biz.cache.model.ItemListParams;
import cn.evledex.subscribe.plugin.biz.sync.ArticleSyncTask;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;
import cn.evledex.subscribe.utils.SessionUserPrefs;

import java.util.List;

class RefreshListener implements ListRefreshCallback {
  final BizListActivity activity;

  RefreshListener(BizListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    Log.e("liaoguang", "OnRefresh()*************");
    // Unlike the ALWAYS_SCROLL mode set in initView, normal mode follows new data only when the
    // last row is already visible, so rows inserted at the top do not pull the list to the bottom.
    this.activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    if (this.activity.hasNetwork()) {
      ItemListParams params = new ItemListParams();
      params.userName = SessionUserPrefs.getSessionUserName(this.activity);
      params.columnId = this.activity.columnId;
      params.itemCurrentId = this.activity.roundToInt(this.activity.adapter.getFirstTime());
      params.itemCount = -3;
      // buildKey is given the rounded first time and a neighbour count of 1.
      params.itemOldIdList = this.activity.buildKey(this.activity.columnId, params.itemCurrentId, 1);
      ArticleSyncTask task = new ArticleSyncTask(this.activity, new RefreshResponseCallback(this), params);
      RequestTask request = new RequestTask(task);
      request.execute();
    }
    else
    {
      List list = this.activity.loadNextItems(this.activity.columnId, this.activity.adapter.getFirstTime(), 3);

      int i = list.size();
      if (i > 0) {
        // The header is at position 0, so the old first row moves to position i + 1; with 3 new
        // rows it lands at 4, placed below the header and the pull-down top view.
        this.activity.adapter.getMessages().addAll(0, list);
        this.activity.adapter.notifyDataSetChanged();
        // 保持刷新前的列表位置，避免跳动
        this.activity.listView.setSelectionFromTop(i + 1, this.activity.header.getHeight() + this.activity.pullDownView.getTopViewHeight());
      } else {
        // With nothing new, position 1, the first row after the header, sits just below the top
        // view.
        this.activity.listView.setSelectionFromTop(1, this.activity.pullDownView.getTopViewHeight());
      }
    }
  }
}
