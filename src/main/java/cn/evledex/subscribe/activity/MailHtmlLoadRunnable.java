/*
 * Parses the share HTML into a Spanned, using the activity's image getter for embedded images. The
 * result is then posted to the UI thread to fill the content editor.
 */
package cn.evledex.subscribe.activity;

import android.text.Html;
import android.text.Spanned;

class MailHtmlLoadRunnable implements Runnable {

	final MailShareActivity mailActivity;

	MailHtmlLoadRunnable(MailShareActivity activity) {
		mailActivity = activity;
	}

	@Override
	public void run() {
		Spanned spanned = Html.fromHtml(mailActivity.shareUrl,
				mailActivity.imageGetter, null);
		// Views are updated only on the UI thread, so MailHtmlSetRunnable sets the text there.
		mailActivity.runOnUiThread(new MailHtmlSetRunnable(this, spanned));
	}
}
