/*
 * Call-log content observer registered by LocalContactSyncService; its onChange takes no action.
 */
package com.evledex.thinkmail.lib.mail.contact.personal;

import android.database.ContentObserver;
import android.os.Handler;

class CallLogObserver extends ContentObserver {

	final LocalContactSyncService service;
	
	CallLogObserver(LocalContactSyncService service,Handler handler) {
		super(handler);
		this.service=service;
	}

	@Override
	public void onChange(boolean selfChange) {
		// 通话记录变化时不做处理
	}
}
