/*
 * Replaces the web view's content with a mail-deleted paragraph, using the mail id as base URL,
 * once ReadMailReceiveListener sees return code 105.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class ReadMailDeletedRunnable implements Runnable {
	final ReadMailReceiveListener listener;

	ReadMailDeletedRunnable(ReadMailReceiveListener readMailReceiveListener) {
		listener = readMailReceiveListener;
	}

	@Override
	public void run() {
		listener.activity.webView.loadDataWithBaseURL(listener.activity.mailInfo.mailId, "<p>邮件已删除。<p>", "text/html", "utf-8", null);
	}
}
