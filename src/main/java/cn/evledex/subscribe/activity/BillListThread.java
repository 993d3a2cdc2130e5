/*
 * Thread that asks MailListUtils for the mail list of the activity's account. Calling start() runs
 * the request off the caller's thread, while run() would block it.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.MailListUtils;

class BillListThread extends Thread {
	final BillListActivity activity;
	BillListThread(BillListActivity a) {
		activity = a;
	}
	public void run() {
		MailListUtils.requestMailList(activity, activity.account);
	}
}
