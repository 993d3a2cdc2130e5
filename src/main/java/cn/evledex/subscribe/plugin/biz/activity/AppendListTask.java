/*
 * Runs on the UI thread after a load-more sync. It reaches BizListActivity through
 * LoadMoreResponseCallback, LoadMoreTask and LoadMoreListener, reads up to three cached articles
 * after the adapter's last time, and appends any it finds.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import java.util.List;

class AppendListTask implements Runnable {
  final LoadMoreResponseCallback owner;

  AppendListTask(LoadMoreResponseCallback ownoer) {
    this.owner = ownoer;
  }

  @Override
  public void run() {
    List list = this.owner.owner.owner.activity.loadItems(this.owner.owner.owner.activity.columnId, this.owner.owner.owner.activity.adapter.getLastTime(), 3);

    if (list.size() > 0) {
      this.owner.owner.owner.activity.adapter.getMessages().addAll(this.owner.owner.owner.activity.adapter.getCount(), list);
      this.owner.owner.owner.activity.adapter.notifyDataSetChanged();
    }
  }
}
