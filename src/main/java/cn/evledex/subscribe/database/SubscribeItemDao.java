package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.model.MagazineInfo;

import java.util.List;

/**
 * The magazine table: the magazines (items) the account can subscribe to. Each call opens the
 * database and closes it again.
 */
public class SubscribeItemDao {

	SubscribeDao dao;

	public SubscribeItemDao(Context context) {
		dao = new SubscribeDao(context);
	}

	public MagazineInfo getItem(int magId) {
		dao.openDatabase();
		try {
			return dao.getMagazineInfo(magId);
		} finally {
			dao.close2();
		}
	}

	public List<MagazineInfo> getItemsByKey(String categoryId) {
		dao.openDatabase();
		try {
			return dao.getMagazinesByCategory(categoryId);
		} finally {
			dao.close2();
		}
	}

	public String[] getSubscribedIds() {
		dao.openDatabase();
		try {
			return dao.getMagIds();
		} finally {
			dao.close2();
		}
	}

	public boolean isSubscribed(int magId) {
		dao.openDatabase();
		try {
			return dao.isSubscribed(magId);
		} finally {
			dao.close2();
		}
	}

	public void insertItems(List<MagazineInfo> items) {
		dao.openDatabase();
		try {
			dao.insertMagazines(items);
		} finally {
			dao.close2();
		}
	}

	public void saveItems(List<MagazineInfo> items) {
		dao.openDatabase();
		try {
			dao.updateMagazines(items);
		} finally {
			dao.close2();
		}
	}

	public int updateItem(ContentValues values, int magId) {
		dao.openDatabase();
		try {
			return dao.updateMagazineById(values, magId);
		} finally {
			dao.close2();
		}
	}

	public int update(ContentValues values, int magId) {
		return updateItem(values, magId);
	}

	/**
	 * Deletes the magazines whose ids are given, separated by '|'.
	 */
	public void deleteItems(String ids) {
		dao.openDatabase();
		try {
			dao.deleteMagazines(ids.split("\\|"));
		} finally {
			dao.close2();
		}
	}

	public int clearItems() {
		dao.openDatabase();
		try {
			return dao.database.delete("magazine", null, null);
		} finally {
			dao.close2();
		}
	}
}
