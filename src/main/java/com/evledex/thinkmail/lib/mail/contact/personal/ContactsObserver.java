/*
 * Contacts content observer registered by LocalContactSyncService; its onChange takes no action.
 */
package com.evledex.thinkmail.lib.mail.contact.personal;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver {

	final LocalContactSyncService service;
	
	ContactsObserver(LocalContactSyncService service,Handler handler) {
		super(handler);
		this.service=service;
	}

	@Override
	public void onChange(boolean selfChange) {
		// 联系人变化时不做处理
	}
}
