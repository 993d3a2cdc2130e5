package cn.evledex.subscribe.database;

import android.content.Context;

import cn.evledex.subscribe.model.MagazineItem;

import java.util.List;

/**
 * The mag_base_info table: the issues of each magazine.
 */
public class MagazineColumnDao {

	SubscribeDao dao;

	public MagazineColumnDao(Context context) {
		dao = new SubscribeDao(context);
	}

	public MagazineItem getColumn(int columnId) {
		dao.openDatabase();
		try {
			return dao.getMagazineBaseInfo(columnId);
		} finally {
			dao.close2();
		}
	}

	public List<Integer> getColumnIds() {
		dao.openDatabase();
		try {
			return dao.getMagColumnIds();
		} finally {
			dao.close2();
		}
	}

	public void saveColumns(List<MagazineItem> items) {
		dao.openDatabase();
		try {
			dao.insertMagazineItems(items);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Only the newest issue of the magazine keeps its new mark.
	 */
	public void refreshColumn(int magId) {
		dao.openDatabase();
		try {
			String id = String.valueOf(magId);
			dao.database.execSQL("update mag_base_info set new_data = 0 where mag_id = ? and columnid < "
					+ "(select max(columnid) from mag_base_info where mag_id = ?)", new Object[] { id, id });
		} finally {
			dao.close2();
		}
	}

	/**
	 * Deletes the articles of one issue.
	 */
	public int deleteColumn(int columnId) {
		dao.openDatabase();
		try {
			return dao.deleteMagContents(columnId);
		} finally {
			dao.close2();
		}
	}

	public int clearColumns() {
		dao.openDatabase();
		try {
			return dao.deleteMagBaseInfo();
		} finally {
			dao.close2();
		}
	}
}
