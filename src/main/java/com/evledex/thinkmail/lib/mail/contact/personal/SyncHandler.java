/*
 * Handler that turns each SYNC_CONTACTS message into a new thread running SyncRunnable; other
 * messages are ignored.
 */
package com.evledex.thinkmail.lib.mail.contact.personal;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case LocalContactSyncService.SYNC_CONTACTS:
			new Thread(new SyncRunnable(this)).start();
			break;
		}
	}
}
