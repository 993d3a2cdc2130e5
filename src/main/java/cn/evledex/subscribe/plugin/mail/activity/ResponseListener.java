/*
 * Receives the send result and moves its handling to the UI thread through ResponseUiRunnable,
 * whichever thread calls onFinish.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class ResponseListener implements UploadCallback
{
  final ComposeActivity activity;

  ResponseListener(ComposeActivity activity)
  {
    this.activity = activity;
  }

  public void onFinish(UploadEntity entity)
  {
    activity.runOnUiThread(new ResponseUiRunnable(this, entity));
  }
}
