package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.framework.util.StringUtils;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.model.SubscribeSort;
import cn.evledex.subscribe.offline.bean.SubscribeItem;
import cn.evledex.subscribe.plugin.biz.data.bean.menu.CustomMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// 订阅、栏目、杂志、联系人及明信片分类的数据库读写
public class SubscribeDao {
	public DatabaseHelper dbHelper;
	public SQLiteDatabase database;
	public Context context;

	/**
	 * One static lock shared by every SubscribeDao instance, so reads and writes from all
	 * instances run one at a time. The zero-length array only serves as the monitor.
	 */
	private static final byte[] lock = new byte[0];

	public SubscribeDao(Context a_context) {
		super();
		context = a_context;
		// The database field is not set in this constructor. It must be assigned before any query
		// method runs, or those calls throw NullPointerException.
		dbHelper = new DatabaseHelper(a_context, "readerlma.db", null, 19);
	}

	/**
	 * 存储json字符串
	 */
	private void putJsonList(ContentValues values, String key, List<String> strJourPars) {
		// A null or empty list leaves the key out of values, so no "[]" string is written for that
		// column.
		if (strJourPars != null && strJourPars.size() > 0) {
			Gson gson = new Gson();
			values.put(key, gson.toJson(strJourPars));
		}
	}

	/**
	 * Returns the title of the newest item for the column. It prefers the content_list title and
	 * falls back to mag_content_list. It returns "" when the subscribe row is missing.
	 */
	public String getSubscribeTitle(int a_columnid) {
		String title = "";
		synchronized (lock) {
			// Both joins are LEFT JOINs, so a subscription with content in only one list still
			// yields a row. The DESC order with LIMIT 0, 1 keeps the row with the highest itemid.
			String sql =
					"SELECT c.title ct , mc.title mct FROM subscribe s LEFT JOIN content_list c ON s.[columnid] = c.[columnid] "
							+ "LEFT JOIN mag_content_list mc ON s.[columnid] = mc.[columnid] WHERE s.[columnid] = ? "
							+ "ORDER BY c.[itemid] DESC , mc.[itemid] DESC LIMIT 0 , 1 ;";
			Cursor cursor = database.rawQuery(sql, new String[] {String.valueOf(a_columnid)});
			if (!(cursor == null || cursor.getCount() == 0)) {
				try {
					cursor.moveToFirst();
					title = getStringColumn(cursor, "ct");
					// An empty "ct" means the content_list join gave no title, so the magazine
					// title is tried instead.
					if (StringUtils.isEmpty(title)) {
						title = getStringColumn(cursor, "mct");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
		return title;
	}

	
	/**
	 * Type 1 queries magazines and every other type queries value-added columns. Returns true for
	 * a null or empty result.
	 */
	private boolean isEmptyByType(int type, String catid) {
		List<ColumnInfo> tmp = new ArrayList<ColumnInfo>();
		if (type == 1) {// 杂志
			tmp = queryMagazinesByCategory(catid);
		} else {// 增值栏目
			tmp = queryColumnsByCategory(catid);
		}

		if (tmp != null && tmp.size() != 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 判断是否有未同步的订阅
	 */
	public boolean hasUnsynced() {
		// Only unsynced rows that also exist in column_base_info are counted. Unsynced
		// subscriptions without a base-info row never make this return true.
		synchronized (lock) {
			Cursor cursorCount =
					database.rawQuery(
							"select count(*) sum_column from subscribe a, column_base_info b where a.columnid=b.columnid and a.sync =0", null);
			if (cursorCount == null || cursorCount.getCount() == 0) {
				if (cursorCount != null) {
					cursorCount.close();
				}
				return false;
			}
			try {
				if (cursorCount.moveToNext()) {
					if (cursorCount.getInt(0) > 0) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursorCount != null) {
					cursorCount.close();
				}
			}

			return false;
		}

	}

	public List<String> getAllColumnIds() {
		List<String> tmp = new ArrayList<String>();
		synchronized (lock) {
			Cursor cursor = database.rawQuery("select columnid from subscribe", null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				// Returns null, not an empty list, when the table has no rows. Line 142 also
				// returns null on a read error.
				return null;
			}
			try {
				while (cursor.moveToNext()) {
					tmp.add(cursor.getString(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
				tmp = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return tmp;
	}

	/**
	 * 按栏目ID查询一级菜单
	 */
	public List<CustomMenu> getCustomMenus(int parentid) {
		StringBuffer sb = new StringBuffer();
		List<CustomMenu> tmp = null;
		// The subquery counts child menus for each menu. parentid = 0 keeps only top-level menus,
		// and the highest menuid comes first.
		sb.append("  select t.*,(select count(1) from biz_custom_menu c where c.parentid = t.menuid) as submenu from biz_custom_menu t where columnid = ?  ") // 栏目Id。
			.append(" and parentid = 0 order by menuid  desc "); // 过滤子菜单
		synchronized (lock) {
			// The parentid argument is bound to the columnid placeholder.
			Cursor cursor = database.rawQuery(sb.toString(), new String[] {DateFormatUtils.formatInt(parentid, "-1")});
			if (cursor == null || cursor.getCount() == 0) {
				// When there are no rows, this returns an empty list, never null.
				tmp = new ArrayList<CustomMenu>();
				if (cursor != null) {
					cursor.close();
				}
				return tmp;
			} else {
				tmp = new ArrayList<CustomMenu>();
				try {
					cursor.moveToFirst();
					do {
						CustomMenu menu = new CustomMenu();
						menu.columnId = getIntColumn(cursor, "columnid");
						menu.eventType = getIntColumn(cursor, "eventtype");
						menu.menuId = getIntColumn(cursor, "menuid");
						menu.menuKey = getStringColumn(cursor, "menukey");
						menu.menuName = getStringColumn(cursor, "menuname");
						menu.menuSort = getIntColumn(cursor, "menusort");
						menu.parentId = getIntColumn(cursor, "parentid");
						menu.resourceId = getIntColumn(cursor, "resourceid");
						menu.wapUrl = getStringColumn(cursor, "wapurl");
						menu.subMenuCount = getIntColumn(cursor, "submenu");
						// A menu with children is always given eventType 2, whatever value is
						// stored.
						if (menu.subMenuCount > 0) { // 事件类型，包含子菜单
							menu.eventType = 2;
						}

						tmp.add(menu);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

		}

		return tmp;
	}

	public List<SubscribeItem> getOfflineDownloadList() {
		List<SubscribeItem> tmp = new ArrayList<SubscribeItem>();
		synchronized (lock) {
			// Column rows in category '2000000000' and magazine rows whose modifydate is '1' are
			// dropped by the join conditions. Only subscriptions with state 0 and offline_download
			// 1 are read, ordered by categorysort.
			Cursor cursor = database.rawQuery("select DISTINCT(s.[columnid]), c.columnid ,c.title , s.offline_download, m.mag_id , m.mag_name , s.categorysort  from subscribe s left join column_base_info c on s.columnid = c.columnid and c.categoryid != '2000000000' left join magazine m on s.columnid = m.mag_id and  m.modifydate != '1' where s.state = 0 and s.offline_download = 1 order by  s.categorysort", null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				// Returns null when the query has no rows, but an empty list when every row is
				// filtered out below.
				return null;
			}

			try {
				cursor.moveToFirst();
				int c_columnid = 0;
				int mag_id = 0;
				do {
					c_columnid = getIntColumn(cursor, "columnid");
					mag_id = getIntColumn(cursor, "mag_id");
					// A row is kept only if one of the joins matched and the row has a title or
					// magazine name.
					if ((c_columnid != 0 || mag_id != 0) && (!"".equals(getStringColumn(cursor, "title")) || !"".equals(getStringColumn(cursor, "mag_name")))) {
						SubscribeItem sic = new SubscribeItem();
						// When both the column and the magazine joins match, the column wins and
						// the item is given type 0.
						if (c_columnid != 0) {
							sic.setId(getIntColumn(cursor, "columnid"));
							sic.setName(getStringColumn(cursor, "title"));
							sic.setOfflineDownload(getIntColumn(cursor, "offline_download"));
							sic.setSubscribed(1);
							sic.setType(0);
						} else if (mag_id != 0) {
							sic.setId(getIntColumn(cursor, "mag_id"));
							sic.setName(getStringColumn(cursor, "mag_name"));
							sic.setOfflineDownload(getIntColumn(cursor, "offline_download"));
							sic.setType(1);
							sic.setSubscribed(1);
						}
						tmp.add(sic);
					}

				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}

		return tmp;
	}

	public void deleteCustomMenus(int columnid) {
		synchronized (lock) {
			try {
				String[] colmuns = {DateFormatUtils.formatInt(columnid, "-1")};
				database.delete("biz_custom_menu", "columnid=?", colmuns);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public List<SubscribeItem> getAllSubscribeItems() {
		List<SubscribeItem> tmp = new ArrayList<SubscribeItem>();
		synchronized (lock) {
			// This is the same join as getOfflineDownloadList without the offline_download filter.
			// The column id is aliased c_columnid here.
			Cursor cursor = database.rawQuery("select DISTINCT(s.[columnid]), c.columnid c_columnid ,c.title , s.offline_download, m.mag_id , m.mag_name , s.categorysort  from subscribe s left join column_base_info c on s.columnid = c.columnid and c.categoryid != '2000000000' left join magazine m on s.columnid = m.mag_id and  m.modifydate != '1' where s.state = 0 order by  s.categorysort", null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}

			try {
				cursor.moveToFirst();
				int c_columnid = 0;
				int mag_id = 0;
				do {
					c_columnid = getIntColumn(cursor, "c_columnid");
					mag_id = getIntColumn(cursor, "mag_id");
					if ((c_columnid != 0 || mag_id != 0) && (!TextUtils.isEmpty(getStringColumn(cursor, "title")) || !TextUtils.isEmpty(getStringColumn(cursor, "mag_name")))) {
						SubscribeItem sic = new SubscribeItem();
						if (c_columnid != 0) {
							sic.setId(c_columnid);
							sic.setName(getStringColumn(cursor, "title"));
							sic.setOfflineDownload(getIntColumn(cursor, "offline_download"));
							sic.setType(0);
							sic.setSubscribed(1);
						} else if (mag_id != 0) {
							sic.setId(mag_id);
							sic.setName(getStringColumn(cursor, "mag_name"));
							sic.setOfflineDownload(getIntColumn(cursor, "offline_download"));
							sic.setType(1);
							sic.setSubscribed(1);
						}
						tmp.add(sic);
					}

				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return tmp;
	}

	/**
	 * Clears the isNew flag on the category and on every template whose categoryId equals typeId.
	 */
	public void markPostcardsOld(int typeId) {
		synchronized (lock) {
			try {
				ContentValues values = new ContentValues();
				values.put("isNew", 0);
				database.update(" postcard_category", values, "typeId=?", new String[] {typeId + ""});
				database.update(" postcard_templete", values, "categoryId=?", new String[] {typeId + ""});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same query as getAllSubscribeItems, but it returns ColumnInfo and sets no subscribed flag.
	 */
	public List<ColumnInfo> getDownloadItems() {
		List<ColumnInfo> tmp = new ArrayList<ColumnInfo>();
		synchronized (lock) {
			Cursor cursor = database.rawQuery("select DISTINCT(s.[columnid]), c.columnid ,c.title , s.offline_download, m.mag_id , m.mag_name , s.categorysort  from subscribe s left join column_base_info c on s.columnid = c.columnid and c.categoryid != '2000000000' left join magazine m on s.columnid = m.mag_id and  m.modifydate != '1' where s.state = 0 order by  s.categorysort", null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}

			try {
				cursor.moveToFirst();
				int c_columnid = 0;
				int mag_id = 0;
				do {
					c_columnid = getIntColumn(cursor, "columnid");
					mag_id = getIntColumn(cursor, "mag_id");
					if ((c_columnid != 0 || mag_id != 0) && (!"".equals(getStringColumn(cursor, "title")) || !"".equals(getStringColumn(cursor, "mag_name")))) {
						ColumnInfo sic = new ColumnInfo();
						if (c_columnid != 0) {
							sic.setColumnId(getIntColumn(cursor, "columnid"));
							sic.setTitle(getStringColumn(cursor, "title"));
							sic.setOfflineDownload(getIntColumn(cursor, "offline_download"));
							sic.setType(0);
						} else if (mag_id != 0) {
							sic.setColumnId(getIntColumn(cursor, "mag_id"));
							sic.setTitle(getStringColumn(cursor, "mag_name"));
							sic.setOfflineDownload(getIntColumn(cursor, "offline_download"));
							sic.setType(1);
						}
						tmp.add(sic);
					}

				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}

		return tmp;
	}

	/**
	 * 查询未同步且state为0的订阅及其排序
	 */
	public List<SubscribeSort> getUnsyncedSubscribes() {
		StringBuffer sb = new StringBuffer();
		List<SubscribeSort> tmp = null;
		sb.append(" select ").append("columnid").append(",").append("categorysort").append(" from ").append("subscribe").append(" where ").append("sync").append(" = ").append(0).append(" and ").append("state").append(" = ").append(0);
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), null);
			// Returns an empty list when no rows match. It returns null only when rawQuery gives
			// no cursor.
			tmp = new ArrayList<SubscribeSort>();
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						SubscribeSort info = new SubscribeSort();
						info.setColumnId(getIntColumn(cursor, "columnid"));
						info.setCategorySort(getIntColumn(cursor, "categorysort"));
						tmp.add(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				tmp = null;
			}
		}
		return tmp;
	}

	// 查询未同步且state为1的订阅栏目ID
	public List<Integer> getUnsyncedActiveColumnIds() {
		StringBuffer sb = new StringBuffer();
		sb.append(" select ").append("columnid").append(",").append("categorysort").append(" from ").append("subscribe").append(" where ").append("sync").append(" = ").append(0).append(" and ").append("state").append(" = ").append(1);
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), null);
			List<Integer> tmp = new ArrayList<Integer>();
			// There is no catch block, so read errors reach the caller. The cursor is still
			// closed.
			try {
				if (cursor.moveToFirst()) {
					do {
						tmp.add(getIntColumn(cursor, "columnid"));
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return tmp;
		}
	}

	/**
	 * 是否有离线接收的杂志
	 */
	public boolean hasOfflineMagazine() {
		synchronized (lock) {
			Cursor cursor = null;
			try {
				cursor =
						(database.rawQuery(
								"select subscribe.columnid,subscribe.offline_download, magazine.mag_id from subscribe, magazine where subscribe.offline_download=1 and subscribe.columnid=magazine.mag_id ",
								null));

				cursor.moveToFirst();
				// Any error also returns false, so a failed query reads as "no offline magazine".
				if (cursor.getCount() == 0) {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return true;
		}
	}

	/**
	 * Clears both column and magazine content lists and their image caches. Subscribe rows are not
	 * touched.
	 */
	public void clearContentCache() {
		synchronized (lock) {
			database.delete("content_list", null, null);
			database.delete("content_image_cache", null, null);
			database.delete("mag_content_list", null, null);
			database.delete("mag_content_image_cache", null, null);
		}

	}

	public int deleteMagBaseInfo() {

		synchronized (lock) {
			return database.delete("mag_base_info", null, null);
		}

	}

	/**
	 * Returns the number of magazine rows whose lastest_columnid was reset to 0.
	 */
	public int resetMagazineLatest() {
		synchronized (lock) {
			ContentValues cv = new ContentValues();
			cv.put("lastest_columnid", 0);
			return database.update(" magazine", cv, null, null);
		}
	}

	public void deletePeriodical() {
		synchronized (lock) {
			try {
				database.delete("periodical", null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public String[] getColumnIds() {
		synchronized (lock) {
			Cursor cursor = database.query("column_base_info", new String[] {"columnid"}, null, null, null, null, null);
			Log.i("columnCount", cursor.getCount() + "");
			// The array has one slot per row, and getPosition (zero-based) fills each slot in
			// order. With no rows, this returns an empty array.
			String[] columns = new String[cursor.getCount()];
			try {
				while (cursor.moveToNext()) {
					columns[cursor.getPosition()] = cursor.getString(cursor.getColumnIndex("columnid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return columns;
		}
	}

	public List<Integer> getMagColumnIds() {
		synchronized (lock) {
			Cursor cursor = database.query("mag_base_info", new String[] {"columnid"}, null, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				// Returns null when mag_base_info is empty.
				return null;
			}
			List<Integer> tmp = new ArrayList<Integer>();
			try {
				cursor.moveToFirst();
				do {
					tmp.add(getIntColumn(cursor, "columnid"));
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return tmp;
		}
	}

	public String[] getMagIds() {
		synchronized (lock) {
			Cursor cursor = database.query(" magazine", new String[] {"mag_id"}, null, null, null, null, null);
			Log.i("columnCount", cursor.getCount() + "");
			String[] columns = new String[cursor.getCount()];
			try {
				while (cursor.moveToNext()) {
					columns[cursor.getPosition()] = cursor.getString(cursor.getColumnIndex("mag_id"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A read error returns null rather than a partly filled array.
				return null;
			} finally {
				cursor.close();
			}

			return columns;
		}
	}

	public List<String> getPeriodicalIconPaths() {
		synchronized (lock) {
			Cursor cursor = database.rawQuery(" select periodicalicon_filepath from periodical ", null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				// Returns null when the periodical table is empty.
				return null;
			}
			List<String> tmp = new ArrayList<String>();
			try {
				cursor.moveToFirst();
				do {
					tmp.add(getStringColumn(cursor, "periodicalicon_filepath"));
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return tmp;
		}

	}

	public List<ContactItem> getContacts() {
		// Never returns null. With no rows, the list is empty.
		List<ContactItem> contacts = new ArrayList<ContactItem>();
		synchronized (lock) {
			Cursor cursor = database.query("contacts", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactItem contact = new ContactItem();
					contact.belong = cursor.getString(cursor.getColumnIndex("belong"));
					contact.name = cursor.getString(cursor.getColumnIndex("name"));
					contact.number = cursor.getString(cursor.getColumnIndex("number"));
					contact.email = cursor.getString(cursor.getColumnIndex("email"));
					contact.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
					contact.firstSpell = cursor.getString(cursor.getColumnIndex("first_spell"));
					contacts.add(contact);
				}
				cursor.close();
			}
		}

		return contacts;
	}

	// 把数据库读列表的序列化字符串转成相应列表
	private List<String> parseStringList(String jouring) {
		List<String> journalist = null;
		if (!TextUtils.isEmpty(jouring)) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<String>>() {
			}.getType();
			journalist = gson.fromJson(jouring, type);
		}
		return journalist;
	}
}
