/*
 * Completion callback for the content fetch started by BizItemClickHandler. It broadcasts a
 * message so BizListActivity appends newly cached articles, has the loading dialog dismissed on
 * the UI thread, and vibrates briefly when a connection exists.
 */
package cn.evledex.subscribe.plugin.biz.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.os.Vibrator;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.plugin.biz.activity.BizListActivity;

class DialogResponseCallback implements UploadCallback {
  final BizItemClickHandler outer;
  final ProgressDialog dialog;

  DialogResponseCallback(BizItemClickHandler handler, ProgressDialog progressDialog)
  {
    this.outer = handler;
    this.dialog = progressDialog;
  }

  @Override
  public void onFinish(UploadEntity entity)
  {
    Message message = Message.obtain();
    // This is the same code BizListActivity registers in addObserver and checks in update.
    message.what = 83886085;
    // The next step casts the handler's context to BizListActivity, so the handler must have been
    // built with that activity; the dismissal is posted to its UI thread.
    MessageDispatcher.getInstance().send(message);

    ((BizListActivity)this.outer.context).runOnUiThread(new DismissDialogTask(this));
    if (this.outer.isNetworkAvailable())
    {
      Vibrator vibrator = (Vibrator)this.outer.context.getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(200L);
    }
  }
}
