/*
 * Dismisses the loading dialog held by a DialogResponseCallback; it is posted with runOnUiThread
 * so the dismissal happens on the UI thread.
 */
package cn.evledex.subscribe.plugin.biz.action;

class DismissDialogTask implements java.lang.Runnable {
  final DialogResponseCallback callback;

  DismissDialogTask(DialogResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.dialog.dismiss();
  }
}
