package cn.evledex.subscribe.database;

import android.content.Context;

import cn.evledex.subscribe.contact.hecontact.HeContactGroup;

import java.util.List;

/**
 * The he_contact_group table: the groups of the address book.
 */
public class ContactGroupDao {

	SubscribeDao dao;

	public ContactGroupDao(Context context) {
		dao = new SubscribeDao(context);
	}

	public List<HeContactGroup> getGroups() {
		dao.openDatabase();
		try {
			return dao.getContactGroups();
		} finally {
			dao.close2();
		}
	}

	public void saveGroups(List<HeContactGroup> groups) {
		dao.openDatabase();
		try {
			dao.insertContactGroups(groups);
		} finally {
			dao.close2();
		}
	}

	public void clearGroups() {
		dao.openDatabase();
		try {
			dao.clearContactGroups();
		} finally {
			dao.close2();
		}
	}
}
