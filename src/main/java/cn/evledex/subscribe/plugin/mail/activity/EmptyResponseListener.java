/*
 * Callback for requests whose result the compose screen ignores; onFinish does nothing with the
 * returned entity.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class EmptyResponseListener implements UploadCallback
{
  final ComposeActivity activity;

  EmptyResponseListener(ComposeActivity activity)
  {
    this.activity = activity;
  }

  public void onFinish(UploadEntity entity)
  {
  }
}
