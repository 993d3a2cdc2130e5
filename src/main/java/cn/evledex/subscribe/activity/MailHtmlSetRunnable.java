/*
 * UI-thread half of MailHtmlLoadRunnable. It puts the already parsed Spanned into the mail
 * activity's content editor.
 */
package cn.evledex.subscribe.activity;

import android.text.Spanned;

class MailHtmlSetRunnable implements Runnable {

	final MailHtmlLoadRunnable parentRunnable;
	final Spanned spanned;

	MailHtmlSetRunnable(MailHtmlLoadRunnable parentRunnable, Spanned spanned) {
		this.parentRunnable = parentRunnable;
		this.spanned = spanned;
	}

	@Override
	public void run() {
		parentRunnable.mailActivity.contentEdit.setText(spanned);
	}
}
