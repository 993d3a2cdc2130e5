package cn.evledex.subscribe.database;

import android.content.Context;

import cn.evledex.subscribe.contact.hecontact.HeContactDetailInfo;

/**
 * The he_contact_detail table: one detail row per contact id.
 */
public class ContactDetailDao {

	SubscribeDao dao;

	public ContactDetailDao(Context context) {
		dao = new SubscribeDao(context);
	}

	public HeContactDetailInfo getContactDetail(String contactId) {
		dao.openDatabase();
		try {
			return dao.getHeContactDetail(contactId);
		} finally {
			dao.close2();
		}
	}

	public void save(HeContactDetailInfo info) {
		dao.openDatabase();
		try {
			dao.insertContactDetail(info);
		} finally {
			dao.close2();
		}
	}

	public void clearContactDetails() {
		dao.openDatabase();
		try {
			dao.clearContactDetails();
		} finally {
			dao.close2();
		}
	}
}
