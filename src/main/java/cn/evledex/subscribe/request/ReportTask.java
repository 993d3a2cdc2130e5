/*
 * Runnable that sends the prepared report by calling the mail task's execute on whichever thread
 * runs it.
 */
package cn.evledex.subscribe.request;

import cn.evledex.subscribe.update.SendMailTask;

class ReportTask implements Runnable {
	final FeedbackReporter reporter;
	final SendMailTask mailTask;

	ReportTask(FeedbackReporter reporter, SendMailTask task) {
		this.reporter = reporter;
		this.mailTask = task;
	}

	@Override
	public void run() {
		mailTask.execute();
	}
}
