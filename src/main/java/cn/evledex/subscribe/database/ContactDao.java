package cn.evledex.subscribe.database;

import android.content.Context;

import cn.evledex.subscribe.contact.hecontact.HeContactInfo;

import java.util.List;

/**
 * The he_contacts table: the address-book contacts of the signed-in account.
 */
public class ContactDao {

	SubscribeDao dao;

	public ContactDao(Context context) {
		dao = new SubscribeDao(context);
	}

	public List<HeContactInfo> getContacts() {
		dao.openDatabase();
		try {
			return dao.getContacts2();
		} finally {
			dao.close2();
		}
	}

	public List<HeContactInfo> getContactsByGroup(String groupId) {
		dao.openDatabase();
		try {
			return dao.searchHeContactsByGroup(groupId);
		} finally {
			dao.close2();
		}
	}

	public void saveContacts(List<HeContactInfo> contacts) {
		dao.openDatabase();
		try {
			dao.insertContacts(contacts);
		} finally {
			dao.close2();
		}
	}

	public void clearContacts() {
		dao.openDatabase();
		try {
			dao.clearContacts();
		} finally {
			dao.close2();
		}
	}
}
