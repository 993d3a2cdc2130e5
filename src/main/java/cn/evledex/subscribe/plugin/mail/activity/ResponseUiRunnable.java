/*
 * Shows the outcome of sending a mail on the UI thread. The entity must be a ComposeRequest,
 * because it is cast before any check. An HTTP status other than 200, or a nonzero returnCode5,
 * shows result dialog 1. A status of 200 with returnCode5 equal to 0 shows dialog 0 and records an
 * action log entry.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.util.Log;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.plugin.mail.fetch.ComposeRequest;
import cn.evledex.subscribe.utils.ActionLogRecorder;

import java.net.HttpURLConnection;

class ResponseUiRunnable implements Runnable
{
  final ResponseListener listener;
  final UploadEntity response;

  ResponseUiRunnable(ResponseListener listener, UploadEntity response)
  {
    this.listener = listener;
    this.response = response;
  }

  public void run()
  {
    Log.i("composelog", "entity.http_ResponseCode===" + response.responseCode);
    Log.i("composelog", "((MailSenderEntity) entity).returnCode===" + ((ComposeRequest) response).returnCode5);
    if (response.responseCode != HttpURLConnection.HTTP_OK)
    {
      // Each branch closes the progress dialog first, so it does not stay behind the result
      // dialog.
      if ((listener.activity.progressDialog != null) && (listener.activity.progressDialog.isShowing())) {
        listener.activity.progressDialog.dismiss();
      }
      listener.activity.showSendResultDialog(1);
    }
    else if (((ComposeRequest) response).returnCode5 == 0)
    {
      if ((listener.activity.progressDialog != null) && (listener.activity.progressDialog.isShowing())) {
        listener.activity.progressDialog.dismiss();
      }
      listener.activity
        .showSendResultDialog(0);
      // Only a successful send is logged.
      ActionLogRecorder.getInstance(listener.activity).recordAction(
        104616, 4, "");
    }
    else
    {
      if ((listener.activity.progressDialog != null) && (listener.activity.progressDialog.isShowing())) {
        listener.activity.progressDialog.dismiss();
      }
      listener.activity
        .showSendResultDialog(1);
    }
  }
}
