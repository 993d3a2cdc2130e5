/*
 * Called when a load-more sync finishes. It ignores the response entity and posts AppendListTask
 * to the activity's UI thread to append the newly cached rows.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class LoadMoreResponseCallback implements UploadCallback {
  final LoadMoreTask owner;

  LoadMoreResponseCallback(LoadMoreTask task) {
    this.owner = task;
  }

  @Override
  public void onFinish(UploadEntity entity)
  {
    this.owner.owner.activity.runOnUiThread(new AppendListTask(this));
  }
}
