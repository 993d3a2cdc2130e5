/*
 * Shows the preview-mail-count success message on the activity held by the callback, posted when
 * onUnset reports success.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class MessageListPreviewCountSuccessRunnable implements Runnable {
	final MessageListOperationCallback callback;

	MessageListPreviewCountSuccessRunnable(MessageListOperationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.showMessage("设置预览邮件数目成功");
		
	}

}
