package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.evledex.subscribe.model.NamedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The account table (name, password, cookie) and the messages kept for it. Each call opens the
 * database and closes it again.
 */
public class AccountDao {

	SubscribeDao dao;

	public AccountDao(Context context) {
		dao = new SubscribeDao(context);
	}

	/**
	 * The signed-in account, or null when none is stored. The name is also given as userNumber and userName.
	 */
	public NamedEntity getAccount() {
		dao.openDatabase();
		try {
			NamedEntity account = dao.getAccount();
			if (account != null) {
				account.userNumber = account.title;
				account.userName = account.title;
			}
			return account;
		} finally {
			dao.close2();
		}
	}

	public List<String> getAccountNames() {
		List<String> names = new ArrayList<String>();
		dao.openDatabase();
		try {
			Cursor cursor = dao.database.query("account", new String[] { "name" }, null, null, null, null, null);
			try {
				while (cursor.moveToNext()) {
					names.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		} finally {
			dao.close2();
		}
		return names;
	}

	public long addAccount(ContentValues values) {
		dao.openDatabase();
		try {
			return dao.insertAccount(values);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Replaces every stored account by this one.
	 */
	public long saveAccount(ContentValues values) {
		dao.openDatabase();
		try {
			dao.deleteAccounts();
			return dao.insertAccount(values);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Updates the account of that name, or adds it when there is none.
	 */
	public void saveAccountWithId(ContentValues values, String name) {
		dao.openDatabase();
		try {
			if (dao.updateAccount(values, name) == 0) {
				dao.insertAccount(values);
			}
		} finally {
			dao.close2();
		}
	}

	public int updateAccount(ContentValues values, String name) {
		dao.openDatabase();
		try {
			return dao.updateAccount(values, name);
		} finally {
			dao.close2();
		}
	}

	public int clearAccounts() {
		dao.openDatabase();
		try {
			return dao.deleteAccounts();
		} finally {
			dao.close2();
		}
	}

	/**
	 * Deletes the stored mails and their attachments.
	 */
	public void clearMessages() {
		dao.openDatabase();
		try {
			dao.clearMail();
			dao.clearAttachments();
		} finally {
			dao.close2();
		}
	}
}
