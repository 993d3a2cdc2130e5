/*
 * When run, starts the activity's shareMailSender task with an empty argument array.
 */
package cn.evledex.subscribe.activity;

class MailExecuteRunnable implements Runnable {

	final MailShareActivity mailActivity;

	MailExecuteRunnable(MailShareActivity activity) {
		mailActivity = activity;
	}

	@Override
	public void run() {
		mailActivity.shareMailSender.execute(new Void[0]);
	}
}
