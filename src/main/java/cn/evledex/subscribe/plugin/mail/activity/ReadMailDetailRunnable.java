/*
 * Fills ReadMailActivity's header from loaded mail details: the send time, then the To and Cc
 * recipient entries. A missing send date closes the screen. The isMarkedRead and isLoading flags
 * make each recipient list fill only once across repeated runs.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.widget.Toast;

import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import cn.evledex.subscribe.plugin.mail.format.DateFormatter;

class ReadMailDetailRunnable implements Runnable {
	final ReadMailActivity activity;
	final MailInfo entry;

	ReadMailDetailRunnable(ReadMailActivity readMailActivity, MailInfo data) {
		activity = readMailActivity;
		entry = data;
	}

	@Override
	public void run() {
		// The method returns right after finish, so no view is touched for a mail without a send
		// date.
		if (entry.sendDate == null) {
			Toast.makeText(activity, "邮件不存在，可能已被删除", Toast.LENGTH_SHORT).show();
			activity.finish();
			return;
		} else {
			activity.timeView.setText(DateFormatter.formatFullDate(entry.sendDate.longValue()));
		}
		if (!activity.isMarkedRead) {
			if (entry.toList != null && !"".equals(entry.toList)) {
				activity.mailInfo.toAddress = entry.toList;
				// Each comma-separated piece becomes one entry, so "X, Y" yields two; the raw
				// piece, including any leading space, is kept as the address.
				String[] toAddr = entry.toList.split(",");
				for (int i = 0; i < toAddr.length; i++) {
					MailAddressEntry addressEntry = new MailAddressEntry();
					addressEntry.name = AddressParser.parseName(toAddr[i]);
					addressEntry.address = toAddr[i];
					activity.toAddressView.addItem(addressEntry, true);
				}
				// Set only after a non-empty To list was added, so an empty list is tried again on
				// the next run.
				activity.isMarkedRead = true;
			}
		}

		if (!activity.isLoading) {
			if (entry.ccList != null && !"".equals(entry.ccList)) {
				activity.mailInfo.ccAddress = entry.ccList;
				// The Cc row becomes visible only when there are Cc addresses to show.
				activity.secondaryLayout.setVisibility(View.VISIBLE);
				String[] toAddr = entry.ccList.split(",");
				for (int i = 0; i < toAddr.length; i++) {
					MailAddressEntry addressEntry = new MailAddressEntry();
					addressEntry.name = AddressParser.parseName(toAddr[i]);
					addressEntry.address = toAddr[i];
					activity.ccAddressView.addItem(addressEntry, true);
				}
				// Set only after Cc entries were added, so they are not added twice.
				activity.isLoading = true;
			}
		}
	}

}
