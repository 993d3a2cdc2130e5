/*
 * Fills ReadMailActivity with a mail's stored attachments and its HTML body. It queries
 * attachments for the shown mail id, reveals the attachment bar with a count, and loads the body
 * into the web view.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import java.util.List;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.db.SubscribeMailDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;

class ReadMailContentRunnable implements Runnable {
	final ReadMailActivity activity;
	final MailInfo entry;

	ReadMailContentRunnable(ReadMailActivity readMailActivity, MailInfo data) {
		activity = readMailActivity;
		entry = data;
	}

	@Override
	public void run() {
		SubscribeMailDao dbAdapter = new SubscribeMailDao(activity);
		List<SubscribeMail> result = dbAdapter.queryMails(activity.mailInfo.mailId);
		// With a null or empty result, the attachment area keeps its current visibility and only
		// the body loads.
		if (result != null && result.size() > 0) {
			activity.extraLayout.setVisibility(View.VISIBLE);
			activity.fromView.setText(String.format(activity.getString(R.string.text_attachment_count), result.size()));
			// isBusy ensures the attachment list is filled once; later runs only update the count
			// text.
			if (!activity.isBusy) {
				activity.attachList.setAttachments(result, activity.mailInfo.attachInfo, activity.handler);
				activity.isBusy = true;
			}

		}
		// The mail id is the base URL, so relative links in the HTML resolve against it.
		activity.webView.loadDataWithBaseURL(activity.mailInfo.mailId, entry.content, "text/html", "utf-8", null);
	}

}
