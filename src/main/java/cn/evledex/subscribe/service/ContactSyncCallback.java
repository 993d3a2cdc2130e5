/*
 * Stores the contacts returned by the query that ContactSyncTask starts, saving them through
 * MailDataManager with the task's context.
 */
package cn.evledex.subscribe.service;

import java.util.ArrayList;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.framework.contacts.ContactsQueryRequest;
import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.MailDataManager;

class ContactSyncCallback implements UploadCallback {

	final ContactSyncTask syncTask;

	ContactSyncCallback(ContactSyncTask task) {
		syncTask = task;
	}

	@Override
	public void onFinish(UploadEntity entity) {
		ContactsQueryRequest request = (ContactsQueryRequest) entity;
		ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();

		// Contacts are copied only when the status is "SUCCESS" and the list is non-empty;
		// otherwise saveEntries still runs, with an empty list.
		if (request.status.equals("SUCCESS") && request.contacts.size() > 0) {
			contacts.addAll(request.contacts);
		}
		MailDataManager mailDataManager = new MailDataManager(syncTask.context);
		mailDataManager.saveEntries(contacts);
	}
}
