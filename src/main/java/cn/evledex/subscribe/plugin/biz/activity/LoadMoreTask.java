/*
 * Worker-thread body for load more. When online, it builds an article sync request from the
 * adapter's last time and executes it in place. LoadMoreResponseCallback then appends the rows.
 * Offline, nothing happens.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.plugin.biz.cache.model.ItemListParams;
import cn.evledex.subscribe.plugin.biz.sync.ArticleSyncTask;
import cn.evledex.subscribe.utils.SessionUserPrefs;

class LoadMoreTask implements java.lang.Runnable {
  final LoadMoreListener owner;

  LoadMoreTask(LoadMoreListener ownoer)
  {
    this.owner = ownoer;
  }

  @Override
  public void run() {
    if (this.owner.activity.hasNetwork()) {
      ItemListParams params = new ItemListParams();
      params.userName = SessionUserPrefs.getSessionUserName(this.owner.activity);
      params.columnId = this.owner.activity.columnId;
      // Unlike a refresh, this uses the last time, a positive count of 3 and an empty old-id list.
      params.itemCurrentId = this.owner.activity.roundToInt(this.owner.activity.adapter.getLastTime());
      params.itemCount = 3;
      params.itemOldIdList = "";
      ArticleSyncTask task = new ArticleSyncTask(this.owner.activity, new LoadMoreResponseCallback(this), params);

      RequestTask request = new RequestTask(task);
      request.execute();
    }
  }
}
