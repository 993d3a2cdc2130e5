/*
 * Shows the preview-line-count success message on the activity held by the callback, after onSet
 * reports success.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class MessageListLineCountSuccessRunnable implements Runnable {
	final MessageListOperationCallback callback;

	MessageListLineCountSuccessRunnable(MessageListOperationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.showMessage("设置预览行数成功");
		
	}

}
