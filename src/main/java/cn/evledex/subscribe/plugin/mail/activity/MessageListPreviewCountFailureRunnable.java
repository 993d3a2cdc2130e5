/*
 * Shows the preview-mail-count failure message on the activity held by the callback, posted when
 * onUnset reports failure.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class MessageListPreviewCountFailureRunnable implements Runnable {
	final MessageListOperationCallback callback;

	MessageListPreviewCountFailureRunnable(MessageListOperationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.showMessage("设置预览邮件数目失败");
		
	}

}
