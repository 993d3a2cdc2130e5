/*
 * Shows the preview-line-count failure message on the activity reached through its callback, after
 * onSet reports a failed result.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class MessageListLineCountFailureRunnable implements Runnable {
	final MessageListOperationCallback callback;

	MessageListLineCountFailureRunnable(MessageListOperationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.showMessage("设置预览行数失败");
	}
}
