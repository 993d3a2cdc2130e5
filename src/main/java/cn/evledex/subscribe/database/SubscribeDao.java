/*
 * Local SQLite storage behind subscription reading, contacts, mail and postcards. It wraps one
 * database opened through DatabaseHelper as readerlma.db at schema version 19, and offers reads,
 * writes and deletes for subscriptions, column and magazine metadata, article lists, image caches,
 * mail, contacts and postcard categories. openDatabase or openDatabase2 must run before any other
 * call, because both set the shared database and db handles that every query uses; close2 or
 * closeDatabase releases them. Nearly every method takes the static lock before it touches a table
 * or cursor, so calls from all instances are serialized. Reads map cursor rows into model objects
 * through getIntColumn, getStringColumn, readLong and getDoubleValue, and batch writes wrap their
 * inserts or updates in a single transaction.
 */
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
import android.database.SQLException;
import cn.evledex.subscribe.contact.hecontact.HeContactGroup;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.storage.columns.ContactColumns;
import cn.evledex.subscribe.storage.columns.MagazineInfoColumns;
import cn.evledex.subscribe.model.ItemInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import android.database.sqlite.SQLiteException;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.contact.hecontact.HeContactDetailInfo;
import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import java.util.LinkedList;
import cn.evledex.subscribe.storage.columns.SubscribeColumns;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.storage.columns.AccountColumns;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.model.ViewMode;
import cn.evledex.subscribe.storage.columns.ImageColumns;
import cn.evledex.subscribe.storage.columns.ItemImageColumns;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.ReadInfo;
import cn.evledex.subscribe.model.ShareInfo;
import cn.evledex.subscribe.plugin.biz.cache.model.BizItemInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.storage.columns.ArticleColumns;
import cn.evledex.subscribe.model.MagazineItem;
import cn.evledex.subscribe.storage.columns.MagazineColumns;
import cn.evledex.subscribe.storage.columns.SubscribeStateColumns;
import java.io.File;
import cn.evledex.subscribe.storage.columns.ContactDetailColumns;
import cn.evledex.subscribe.plugin.postcard.model.Template;
import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;
import cn.evledex.subscribe.model.ColumnPeriodicalInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;

// 订阅、栏目、杂志、联系人及明信片分类的数据库读写
public class SubscribeDao {
	/**
	 * Built in the constructor. openDatabase and openDatabase2 ask it for a writable handle and
	 * fall back to a readable one.
	 */
	public DatabaseHelper dbHelper;
	/**
	 * Handle used by almost every method. It is null until openDatabase or openDatabase2 runs, so
	 * a query made before then throws NullPointerException. After close2 it still refers to the
	 * closed handle.
	 */
	public SQLiteDatabase database;
	public Context context;

	/**
	 * The field is static, so every SubscribeDao instance in the process shares one monitor, and
	 * only the array's identity matters. Java monitors are reentrant, which lets saveContents,
	 * getCategories and deleteContentImages call other locked methods while they already hold it.
	 */
	private static final byte[] lock = new byte[0];

	public SubscribeDao(Context a_context) {
		super();
		context = a_context;
		// Only the helper is created here and no database is opened, so openDatabase must follow
		// before any query.
		dbHelper = new DatabaseHelper(a_context, "readerlma.db", null, 19);
	}

	/**
	 * 存储json字符串
	 */
	private void putJsonList(ContentValues values, String key, List<String> strJourPars) {
		// A null or empty list leaves the key out of values, so the insert leaves that column
		// unset instead of writing "[]". A list such as ["a","b"] is stored as the JSON text
		// ["a","b"], which parseStringList or a Gson TypeToken reads back.
		if (strJourPars != null && strJourPars.size() > 0) {
			Gson gson = new Gson();
			values.put(key, gson.toJson(strJourPars));
		}
	}

	/**
	 * Finds the newest article title for one column. subscribe is left-joined to both content_list
	 * and mag_content_list, the rows are ordered by their itemid descending, and only the first
	 * row is kept. The content_list title (alias ct) is preferred and the mag_content_list title
	 * (alias mct) is the fallback. The result is "" when the column has no subscribe row or when
	 * both titles are NULL.
	 */
	public String getSubscribeTitle(int a_columnid) {
		String title = "";
		synchronized (lock) {
			String sql =
					"SELECT c.title ct , mc.title mct FROM subscribe s LEFT JOIN content_list c ON s.[columnid] = c.[columnid] "
							+ "LEFT JOIN mag_content_list mc ON s.[columnid] = mc.[columnid] WHERE s.[columnid] = ? "
							+ "ORDER BY c.[itemid] DESC , mc.[itemid] DESC LIMIT 0 , 1 ;";
			Cursor cursor = database.rawQuery(sql, new String[] {String.valueOf(a_columnid)});
			// A zero-row cursor means no subscribe row matched. That branch closes the cursor
			// without reading and leaves title as "".
			if (!(cursor == null || cursor.getCount() == 0)) {
				try {
					cursor.moveToFirst();
					title = getStringColumn(cursor, "ct");
					// getStringColumn has already turned a NULL from a missed LEFT JOIN into "",
					// so StringUtils.isEmpty is what sends a column without content_list rows on
					// to the magazine title.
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
	 * Helper for getCategories. Type 1 asks queryMagazinesByCategory and any other type asks
	 * queryColumnsByCategory. Both return null when nothing matches or a read fails, so null and
	 * an empty list both count as empty. Inside getCategories these nested queries reenter the
	 * lock that method already holds.
	 */
	boolean isEmptyByType(int type, String catid) {
		List<SubscribeInfo> tmp = new ArrayList<SubscribeInfo>();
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
		// Counts subscribe rows with sync = 0 that also have a column_base_info row. Unsynced
		// subscriptions that exist only as magazines are therefore not counted. count(*) without
		// GROUP BY yields one row, so the zero-row branch is only a guard. An exception while
		// reading is printed and reported as false.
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

	/**
	 * Returns every subscribe.columnid as text, in the order SQLite yields them, whatever the
	 * state. The result is null, not an empty list, both when the table is empty and when a row
	 * read throws, so callers must null-check.
	 */
	public List<String> getAllColumnIds() {
		List<String> tmp = new ArrayList<String>();
		synchronized (lock) {
			Cursor cursor = database.rawQuery("select columnid from subscribe", null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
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
		// The argument named parentid is bound to the columnid placeholder. The literal parentid =
		// 0 in the SQL is what limits rows to top-level menus. The correlated subquery counts the
		// biz_custom_menu rows whose parentid equals each row's menuid and exposes that count as
		// submenu. Rows come newest menuid first.
		StringBuffer sb = new StringBuffer();
		List<CustomMenu> tmp = null;
		sb.append("  select t.*,(select count(1) from biz_custom_menu c where c.parentid = t.menuid) as submenu from biz_custom_menu t where columnid = ?  ") // 栏目Id。
			.append(" and parentid = 0 order by menuid  desc "); // 过滤子菜单
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), new String[] {DateFormatUtils.formatInt(parentid, "-1")});
			// An empty result still returns a new empty list, so callers never receive null from
			// this method. The exception path also returns the list, holding whatever rows were
			// read.
			if (cursor == null || cursor.getCount() == 0) {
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
						// A menu with at least one child is forced to eventType 2 whatever its
						// stored eventtype. For example, a stored eventtype 1 with submenu 3
						// becomes 2, while a stored 1 with submenu 0 stays 1.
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
			// Lists state-0 subscriptions with offline_download = 1 in categorysort order. Each
			// subscribe row is left-joined to column_base_info, excluding categoryid 2000000000,
			// and to magazine, excluding rows whose modifydate is the text '1'. A join that finds
			// nothing leaves that side's fields NULL.
			Cursor cursor = database.rawQuery("select DISTINCT(s.[columnid]), c.columnid ,c.title , s.offline_download, m.mag_id , m.mag_name , s.categorysort  from subscribe s left join column_base_info c on s.columnid = c.columnid and c.categoryid != '2000000000' left join magazine m on s.columnid = m.mag_id and  m.modifydate != '1' where s.state = 0 and s.offline_download = 1 order by  s.categorysort", null);
			// A zero-row query returns null. A query with rows that all fail the filter below
			// returns an empty list instead, so callers must handle both.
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
					// A column id or magazine id of 0 is treated as no match from that join. A
					// column_base_info match takes precedence, giving type 0, and only otherwise a
					// magazine match gives type 1.
					c_columnid = getIntColumn(cursor, "columnid");
					mag_id = getIntColumn(cursor, "mag_id");
					// Both halves must hold. Some id must be nonzero and some name must be
					// non-empty. For example, column id 12 with an empty title still passes when
					// mag_name is non-empty, and is then built from the column branch with an
					// empty name.
					if ((c_columnid != 0 || mag_id != 0) && (!"".equals(getStringColumn(cursor, "title")) || !"".equals(getStringColumn(cursor, "mag_name")))) {
						SubscribeItem sic = new SubscribeItem();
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

	/**
	 * Removes every biz_custom_menu row of the column, top-level and child menus alike, because
	 * only columnid is matched. Errors are printed and not rethrown.
	 */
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
			// Same joins and filters as getOfflineDownloadList, but without offline_download = 1,
			// so every state-0 subscription is a candidate. Here c.columnid is aliased c_columnid,
			// so the value read is the joined column_base_info id rather than the plain columnid
			// name.
			Cursor cursor = database.rawQuery("select DISTINCT(s.[columnid]), c.columnid c_columnid ,c.title , s.offline_download, m.mag_id , m.mag_name , s.categorysort  from subscribe s left join column_base_info c on s.columnid = c.columnid and c.categoryid != '2000000000' left join magazine m on s.columnid = m.mag_id and  m.modifydate != '1' where s.state = 0 order by  s.categorysort", null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				// Null on an empty query and an empty list when rows exist but none pass the id
				// and name checks. This is the same contract as getOfflineDownloadList.
				return null;
			}

			try {
				cursor.moveToFirst();
				int c_columnid = 0;
				int mag_id = 0;
				do {
					c_columnid = getIntColumn(cursor, "c_columnid");
					mag_id = getIntColumn(cursor, "mag_id");
					// TextUtils.isEmpty also treats null as empty, although getStringColumn never
					// returns null. Items built here are always marked subscribed = 1 because the
					// query already requires state = 0.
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
	 * Clears isNew on one postcard category, matched by typeId, and on all its templates, matched
	 * by categoryId. This undoes the flags that savePostcardCategories and updatePostcardNewFlags
	 * set.
	 */
	public void markPostcardsOld(int typeId) {
		synchronized (lock) {
			try {
				ContentValues values = new ContentValues();
				values.put("isNew", 0);
				// The two updates run outside a transaction. An exception from the second is
				// printed after the first has already been applied.
				database.update(" postcard_category", values, "typeId=?", new String[] {typeId + ""});
				database.update(" postcard_templete", values, "categoryId=?", new String[] {typeId + ""});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public List<ColumnInfo> getDownloadItems() {
		List<ColumnInfo> tmp = new ArrayList<ColumnInfo>();
		synchronized (lock) {
			// Same query and filter as getAllSubscribeItems, but rows are returned as ColumnInfo
			// with type 0 for a column and 1 for a magazine, and no subscribed flag is set. The
			// result is null when the query itself yields no rows.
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
		// Builds the literal query select columnid, categorysort from subscribe where sync = 0 and
		// state = 0. No values are bound.
		sb.append(" select ").append("columnid").append(",").append("categorysort").append(" from ").append("subscribe").append(" where ").append("sync").append(" = ").append(0).append(" and ").append("state").append(" = ").append(0);
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), null);
			tmp = new ArrayList<SubscribeSort>();
			// Returns a possibly empty list of column ids with their categorysort. It returns null
			// only when rawQuery hands back a null cursor. A read failure is printed and the rows
			// read so far are kept.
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
		// Same query shape as getUnsyncedSubscribes, but it asks for state = 1.
		sb.append(" select ").append("columnid").append(",").append("categorysort").append(" from ").append("subscribe").append(" where ").append("sync").append(" = ").append(0).append(" and ").append("state").append(" = ").append(1);
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), null);
			List<Integer> tmp = new ArrayList<Integer>();
			// There is no catch here. A read failure propagates to the caller after the finally
			// closes the cursor. A query with no rows returns an empty list.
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
				// The inner join keeps only subscribe rows with offline_download = 1 whose
				// columnid is a magazine.mag_id. The subscribe state is not tested, so rows of any
				// state count.
				cursor =
						(database.rawQuery(
								"select subscribe.columnid,subscribe.offline_download, magazine.mag_id from subscribe, magazine where subscribe.offline_download=1 and subscribe.columnid=magazine.mag_id ",
								null));

				cursor.moveToFirst();
				// One matching row is enough to return true. Any exception, including a null
				// cursor, is printed and reported as false.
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

	public void clearContentCache() {
		synchronized (lock) {
			// Empties the article and image-cache tables for both columns and magazines, one
			// delete after another without a transaction. Only rows are removed, and the files
			// their paths point to stay on disk.
			database.delete("content_list", null, null);
			database.delete("content_image_cache", null, null);
			database.delete("mag_content_list", null, null);
			database.delete("mag_content_image_cache", null, null);
		}

	}

	public int deleteMagBaseInfo() {

		synchronized (lock) {
			// Deletes every mag_base_info row and returns the count removed.
			return database.delete("mag_base_info", null, null);
		}

	}

	public int resetMagazineLatest() {
		synchronized (lock) {
			ContentValues cv = new ContentValues();
			cv.put("lastest_columnid", 0);
			// Resets lastest_columnid to 0 on every magazine row and returns how many rows
			// changed.
			return database.update(" magazine", cv, null, null);
		}
	}

	public void deletePeriodical() {
		synchronized (lock) {
			try {
				// Empties periodical. Failures are printed, not rethrown.
				database.delete("periodical", null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public String[] getColumnIds() {
		synchronized (lock) {
			// Returns every column_base_info.columnid as strings, with the array sized by the
			// cursor count and filled by cursor position. An empty table gives an empty array. If
			// a read throws, the remaining slots stay null and the array is still returned.
			Cursor cursor = database.query("column_base_info", new String[] {"columnid"}, null, null, null, null, null);
			Log.i("columnCount", cursor.getCount() + "");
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
			// Lists mag_base_info.columnid values, or null, not an empty list, when the table has
			// no rows.
			Cursor cursor = database.query("mag_base_info", new String[] {"columnid"}, null, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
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
			// Like getColumnIds but for magazine.mag_id. Here a read failure returns null instead
			// of a partly filled array.
			Cursor cursor = database.query(" magazine", new String[] {"mag_id"}, null, null, null, null, null);
			Log.i("columnCount", cursor.getCount() + "");
			String[] columns = new String[cursor.getCount()];
			try {
				while (cursor.moveToNext()) {
					columns[cursor.getPosition()] = cursor.getString(cursor.getColumnIndex("mag_id"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				cursor.close();
			}

			return columns;
		}
	}

	public List<String> getPeriodicalIconPaths() {
		synchronized (lock) {
			// Every periodicalicon_filepath in periodical, with NULL values turned into "" by
			// getStringColumn. The result is null when the table is empty.
			Cursor cursor = database.rawQuery(" select periodicalicon_filepath from periodical ", null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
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

	/**
	 * Reads the whole contacts table into ContactItem objects. belong maps to owner, number to
	 * phone and first_spell to pinyinInitials, the reverse of insertContacts(ArrayList). An empty
	 * table yields an empty list, never null.
	 */
	public List<ContactItem> getContacts() {
		List<ContactItem> contacts = new ArrayList<ContactItem>();
		synchronized (lock) {
			Cursor cursor = database.query("contacts", null, null, null, null, null, null);
			try {
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactItem contact = new ContactItem();
					contact.owner = cursor.getString(cursor.getColumnIndex("belong"));
					contact.name = cursor.getString(cursor.getColumnIndex("name"));
					contact.phone = cursor.getString(cursor.getColumnIndex("number"));
					contact.email = cursor.getString(cursor.getColumnIndex("email"));
					contact.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
					contact.pinyinInitials = cursor.getString(cursor.getColumnIndex("first_spell"));
					contacts.add(contact);
				}
				cursor.close();
			}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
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

	/**
	 * 获取分组列表from db
	 */
	public List<HeContactGroup> getContactGroups() {
		synchronized (lock) {
			List<HeContactGroup> groups = new ArrayList<HeContactGroup>();
			String table = "he_contact_group";
			// Reads he_contact_group with all columns and picks values by position: 1 is the group
			// name, 2 the group id and 3 the type. The table's column order must therefore stay
			// fixed. An empty table returns an empty list.
			Cursor cursor = database
					.query(table, null, null, null, null, null, null);
			if (cursor == null || cursor.getCount() <= 0) {
				if (cursor != null) {
					cursor.close();
				}
				return groups;
			}
			try {
				while (cursor.moveToNext()) {
					String groupName = cursor.getString(1);
					String groupId = cursor.getString(2);
					int groupType = cursor.getInt(3);
					HeContactGroup group = new HeContactGroup(groupName,
							groupId, groupType);
					groups.add(group);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			return groups;

		}
	}

	/**
	 * 获取联系人列表from db
	 */
	public List<HeContactInfo> getContacts2() {
		synchronized (lock) {
			List<HeContactInfo> contacts = new ArrayList<HeContactInfo>();
			String table = "he_contacts";
			// Reads he_contacts through ContactColumns.SEARCH_COLUMNS and takes values by position
			// 1 to 7: name, id, first letter, pinyin, group, mobile and email. That projection's
			// order has to match these indexes.
			Cursor cursor = database.query(table,
					ContactColumns.SEARCH_COLUMNS, null, null, null, null,
					null);
			if (cursor == null || cursor.getCount() <= 0) {
				if (cursor != null) {
					cursor.close();
				}
				return contacts;
			}
			try {

				while (cursor.moveToNext()) {
					HeContactInfo contact;

					String name = cursor.getString(1);
					String id = cursor.getString(2);
					String first = cursor.getString(3);
					String pinyin = cursor.getString(4);
					String group = cursor.getString(5);
					String mobile = cursor.getString(6);
					String email = cursor.getString(7);

					final Gson gson = new Gson();
					contact = new HeContactInfo();
					contact.name = name;
					contact.firstnameword = first;
					contact.pinyin = pinyin;
					contact.contactId = id;
					// The group, mobile and email columns hold JSON arrays written by
					// insertContacts(List) through putJsonList. They are parsed with Gson using
					// the types from StringListTypeFour, StringListTypeFive and StringListTypeSix.
					// A parse failure stops the loop, and the contacts built so far are returned.
					contact.groupId = (List) gson.fromJson(group,
							new StringListTypeFour(this).getType());
					contact.mobile = (List) gson.fromJson(mobile,
							new StringListTypeFive(this).getType());
					contact.email = (List) gson.fromJson(email,
							new StringListTypeSix(this).getType());
					contacts.add(contact);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			return contacts;
		}
	}

	/**
	 * 清空联系人列表from db
	 */
	public void clearContacts() {
		synchronized (lock) {
			// The delete runs in its own transaction and commits only if delete returns normally.
			// An exception still ends the transaction, rolled back, and then propagates to the
			// caller.
			database.beginTransaction();
			try {
				database.delete("he_contacts", null, null);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * 清空分组列表from db
	 */
	public void clearContactGroups() {
		synchronized (lock) {
			// Same transaction pattern as clearContacts, applied to the group table. A failure
			// propagates after the rollback.
			database.beginTransaction();
			try {
				database.delete("he_contact_group", null, null);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	/*
	 * 清空详情列表from db
	 */
	public void clearContactDetails() {
		synchronized (lock) {
			// Same pattern for the detail table. getHeContactDetail returns null for every contact
			// after this runs.
			database.beginTransaction();
			try {
				database.delete("he_contact_detail", null, null);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}
	
	/**
	 * 删除contacts表中的所有记录
	 */
	public void deleteAllContactsRaw() {
		synchronized (lock) {
			// Empties the phone and mail contacts table through raw SQL, so no row count is
			// available. The he_contacts table used by getContacts2 is a different table and is
			// untouched.
			database.execSQL("delete from  contacts");

		}
	}
	
	public int getMinCategorySortIndex() {
		synchronized (lock) {
			int re = 0;
			// Returns one less than the smallest categorysort in subscribe. Sorts 3, 5 and 9 give
			// 2, a value that orders before every existing row. A query failure leaves the result
			// at 0.
			Cursor cursor = database
					.rawQuery(
							"select min(categorysort) minIndex from subscribe",
							null);
			try {
				if (cursor != null
						&& !(cursor.getCount() == 0)) {
					if (cursor.moveToNext()) {
						int minIndex = getIntColumn(cursor, "minIndex");
						re = minIndex - 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return re;
		}
	}

	public List<String> getCreateDates() {
		synchronized (lock) {
			List<String> articles = null;
			Cursor cursor = database
					.rawQuery(
							"select create_date FROM column_base_info where create_date <> 'null'  and categoryid<>2000000000",
							null);
			try {
				// Null is returned both when no row qualifies and when reading throws. A non-null
				// list always has at least one entry.
				if (cursor != null && !(cursor.getCount() == 0)) {
					articles = new ArrayList<String>();
					while (cursor.moveToNext()) {
						String date = getStringColumn(cursor, "create_date");
						articles.add(date);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				articles = null;
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return articles;
		}

	}

	public void clearMail() {
		synchronized (lock) {
			// Deletes every mail row. Attachments live in a separate table that clearAttachments
			// empties.
			database.delete("mail", null, null);
		}
	}

	/**
	 * 更新期刊信息
	 * 
	 * @param periodical_id
	 * @param values
	 * @return 更新的行数
	 */
	public int updatePeriodical(int periodical_id, ContentValues values) {
		int count = 0;
		StringBuffer selection = new StringBuffer();
		selection.append("periodical_id"); //$NON-NLS-1$
		selection.append("=?"); //$NON-NLS-1$
		String[] selectionArgs = { DateFormatUtils.formatInt(periodical_id, "-1") }; //$NON-NLS-1$
		synchronized (lock) {
			// Only the periodical row whose periodical_id matches is changed. The return value is
			// 0 when that id is absent.
			count = database.update("periodical", values, //$NON-NLS-1$
					selection.toString(), selectionArgs);
		}
		return count;
	}

	public int updateSubscribe(ContentValues values, int columnid) {
		int re = 0;
		StringBuffer selection = new StringBuffer();
		selection.append("columnid"); //$NON-NLS-1$
		selection.append("=?"); //$NON-NLS-1$
		String[] selectionArgs = { DateFormatUtils.formatInt(columnid, "-1") }; //$NON-NLS-1$
		synchronized (lock) {
			// Updates only the subscribe row for this column and returns the rows changed, which
			// is 0 when the column has no subscribe row.
			re = database.update("subscribe", values, //$NON-NLS-1$
					selection.toString(), selectionArgs);
		}
		return re;
	}

	public int updateAccount(ContentValues values, String name) {
		int re = 0;
		StringBuffer selection = new StringBuffer();
		selection.append("name"); //$NON-NLS-1$
		selection.append("=?"); //$NON-NLS-1$
		String[] selectionArgs = { name }; //$NON-NLS-1$
		synchronized (lock) {
			// The account is matched by its name column, and every row with that name is updated.
			re = database.update("account", values, //$NON-NLS-1$
					selection.toString(), selectionArgs);
		}
		return re;
	}

	/***
	 * 增加推送数量
	 * 
	 * @param columnid
	 * @param count
	 * @return 始终为0
	 */
	public int increaseRemindCount(Integer columnid, int count) {
		if (columnid != null) {
			// The current time is formatted once in Java and spliced into the SQL text. The
			// increment and column id are bound as strings, and SQLite converts a numeric-looking
			// text operand in arithmetic. For example, remind_count 2 with count 3 becomes 5.
			String sql = "update subscribe set remind_count = remind_count+?,remind_rank_time='"
					+ DateFormatUtils.formatDate(DateFormatUtils.dateTimeFormat,
							new Date(), "") + "' where columnid = ?";
			// A null columnid skips the update entirely. The method returns 0 in every case, so
			// callers cannot learn from it whether a row changed.
			synchronized (lock) {
				try {
					database.execSQL(sql,
							new Object[] { "" + count, "" + columnid });
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * 更新专栏信息
	 * 
	 * @param maps
	 * @return
	 */
	public int updateSubscribes(HashMap<Integer, ContentValues> maps) {
		int count = 0;
		synchronized (lock) {
			try {
				// Each entry's values go to the subscribe row keyed by the entry's column id, all
				// in one transaction. The total of updated rows is returned. If anything throws, 0
				// is returned and endTransaction rolls back every update, because
				// setTransactionSuccessful was never reached.
				database.beginTransaction();
				for (Map.Entry<Integer, ContentValues> entry : maps.entrySet()) {
					ContentValues values = entry.getValue();
					StringBuffer selection = new StringBuffer();
					selection.append("columnid"); //$NON-NLS-1$
					selection.append("=?"); //$NON-NLS-1$
					String[] selectionArgs = { DateFormatUtils.formatInt(
							entry.getKey(), "-1") }; //$NON-NLS-1$
					count += database.update("subscribe", values, //$NON-NLS-1$
							selection.toString(), selectionArgs);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				count = 0;
			} finally {
				database.endTransaction();
			}
		}
		return count;

	}

	public long insertAccount(ContentValues contentValues) {
		long rowid = 0;
		synchronized (lock) {
			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so -1
			// here means no row was added.
			rowid = database.insert("account", null, contentValues);
		}
		return rowid;
	}

	/**
	 * 加载对应杂志信息
	 * 
	 * @param mag_id
	 * @return
	 */
	public SubscribeInfo getMagazine(int mag_id) {
		SubscribeInfo article = null;
		StringBuffer selection = new StringBuffer()
				.append("mag_id").append("=?");
		String[] selectionArgs = { Integer.toString(mag_id) };
		synchronized (lock) {
			// Loads one magazine row into SubscribeInfo. categoryid goes to url, mag_id to type,
			// description to category, create_date to categoryId, fee_type to rank, FeeModel to
			// feeType, charge to modifyDate, md_5 to hotImageUrl and paycode to updateDate.
			// queryMagazinesByCategory fills the same fields, except that categoryid goes to
			// categoryKey there.
			Cursor cursor = database.query(" magazine",
					MagazineInfoColumns.COLUMNS, selection.toString(),
					selectionArgs, null, null, null);
			// A null cursor returns null without touching the lock's other work. A query with no
			// rows also returns null, through the unset article.
			if (cursor == null) {
				return null;
			}
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					article = new SubscribeInfo();
					article.setUrl(getStringColumn(cursor,
							"categoryid"));

					article.setType(getIntColumn(cursor,
							"mag_id"));

					article.setCategory(getStringColumn(cursor,
							"description"));
					article.setLink(getStringColumn(cursor,
							"image_url"));
					article.setIcon(getStringColumn(cursor,
							"image_filepath"));
					article.setName(getStringColumn(cursor,
							"mag_name"));
					article.setSummary(getStringColumn(cursor,
							"modifydate"));
					article.categoryId = getStringColumn(cursor,
							"create_date");
					article.rank = getIntColumn(cursor,
							"fee_type");
					article.feeType = getIntColumn(cursor,
							"FeeModel");
					article.modifyDate = getStringColumn(cursor,
							"charge");
					article.hotImageUrl = getStringColumn(cursor,
							"md_5");
					article.updateDate = getStringColumn(cursor,
							"paycode");

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return article;
	}

	/**
	 * getColumnIndex returns -1 when the name is not in the cursor's projection, and reading index
	 * -1 fails. Every column read this way must therefore be selected. Callers that select *
	 * depend on the table actually having that column.
	 */
	public int getIntColumn(Cursor cursor, String columnName) {
		int column;
		final int columnIndex = cursor.getColumnIndex(columnName);
		column = cursor.getInt(columnIndex);

		return column;
	}

	public String getImageFilePath(String url, int itemid) {
		String filePath = null;
		StringBuffer sql = new StringBuffer()
				.append(" select ").append("image_filepath").append(" from ").append("content_image_cache").append(" where ")
				.append("image_url").append(" =? ").append(" and ")
				.append("itemid").append(" =? ");
		synchronized (lock) {
			// Looks up the cached file for one image URL within one item. When several rows match,
			// the loop keeps the path of the last one read. The result is null when none match,
			// and "" when the stored path is NULL.
			Cursor cursor = database.rawQuery(sql.toString(), new String[]{url,DateFormatUtils.formatInt(itemid, "")});
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return filePath;
			}
			try {
				cursor.moveToFirst();
				do {
					filePath = getStringColumn(cursor, "image_filepath");
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return filePath;
	}

	/**
	 * Returns up to count periodicals of the column whose periodical_id is above localvers2,
	 * grouped into ColumnArticles in ascending periodical_id order. The inner query picks the
	 * count highest distinct ids above localvers2, and the outer query returns every
	 * biz_content_list row of those ids. columnid is written into the outer SQL as a number and
	 * bound for the inner one, while localvers2 and count are concatenated as text.
	 */
	public List<ColumnArticles> getContentListAfter(int columnid,
			double localvers2, int count) {
		List<ColumnArticles> list = null;

		StringBuffer sql = new StringBuffer()
				.append("   select * from biz_content_list where columnid = ")
				.append(columnid)
				.append(" and periodical_id in( select distinct periodical_id from biz_content_list where  columnid = ? and periodical_id > ")
				.append(localvers2).append(" order by periodical_id  desc limit ")
				.append(count).append(" ) order by periodical_id;");

		synchronized (lock) {
			Cursor cursor = database.rawQuery(sql.toString(), new String[]{DateFormatUtils.formatInt(columnid, "-1")});

			// No rows returns a new empty list, never null. A read failure returns the groups
			// completed before it.
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return new ArrayList<ColumnArticles>();
			}
			list = new ArrayList<ColumnArticles>();
			try {
				cursor.moveToFirst();
				ColumnArticles tuple = null;
				// m holds the current group's periodical_id rounded to three decimals. The
				// starting value -1 means no group is open yet, so the first row opens a group
				// without flushing an empty one. This relies on no real periodical_id rounding to
				// -1.
				double m  = -1;
				// The pattern keeps three decimals and the US symbols make the separator a dot, so
				// Double.parseDouble can read the text back under any default locale. For example,
				// 20.12345 formats as 20.123. Comparing the formatted values puts ids that agree
				// to three places into one group.
				DecimalFormat df = new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US));
				do {

					// 期号变化时开始新的一组
					if(Double.parseDouble(df.format(m)) != Double.parseDouble(df.format(getDoubleValue(cursor,
							"periodical_id")))){
						
						// The open group is flushed only when one exists. Ids 5, 5 and 6 produce a
						// group for 5 with two articles, then a group for 6 with one article that
						// is added after the loop.
						if(Double.parseDouble(df.format(m)) != -1)
							list.add(tuple);
						tuple = new ColumnArticles();
						tuple.articles = new ArrayList<Article>();
						m = Double.parseDouble(df.format(getDoubleValue(cursor,
								"periodical_id")));
						
					}
					Article article = new Article();
					article.columnId = getIntColumn(cursor,
							"columnid");
					article.periodicalId = Double.parseDouble(df.format(getDoubleValue(cursor,
							"periodical_id")));

					article.itemId = getIntColumn(cursor,
							"itemid");
					article.title = getStringColumn(cursor,
							"title");
					article.summary = getStringColumn(cursor,
							"summary");
					article.comefrom = getStringColumn(cursor,
							"comefrom");
					article.sourceLink = getStringColumn(cursor,
							"sourcelink");
					article.pubDate = readLong(cursor,
							"pubdate");
					article.imageUrl = getStringColumn(cursor,
							"image_url");

					article.imageFilePath = getStringColumn(cursor,
							"image_filepath");
					article.contentFilePath = getStringColumn(cursor,
							"content_filepath");
					article.mediaUrl = getStringColumn(cursor,
							"media_url");
					article.contentType = getIntColumn(cursor,
							"content_type");
					// the media page plays 1 (audio) in place and opens 2 (video) in the player
					article.mediaType = article.contentType;


					// updateTime is overwritten by each row, so a group ends with the pubdate of
					// its last row in cursor order.
					tuple.updateTime = readLong(cursor,
							"pubdate");
					article.content = getStringColumn(cursor, "content");
					tuple.articles.add(article);
				} while (cursor.moveToNext());
				
				// Adds the final group, which the loop never flushes. If the loop throws, this
				// line is skipped and the partly filled last group is lost.
				list.add(tuple);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
			// Only logs each article's periodicalId and does not change the list.
			for(ColumnArticles ncolumn:list){
				for(int j =0;j<ncolumn.articles.size();j++){
					Log.i("formatNameAndNumber", "11===" + ncolumn.articles.get(j).periodicalId);
				}
			}
		}
		return list;
	}

	public List<PeriodicalInfo> getFavoriteContents(int count, int offset) {
		List<PeriodicalInfo> list = null;
		// Pages favourited content_list rows, newest favorite_date first, using SQLite's LIMIT
		// offset , count form. Offset 20 and count 10 return rows 21 to 30. offset and count are
		// appended as text rather than bound.
		StringBuffer sql = new StringBuffer()
				.append(" select ")
				.append("itemid")
				.append(" , ")
				.append("columnid")
				.append(" , ")
				.append("title")
				.append(" , ")
				.append("description")
				.append(" , ")
				.append("pubdate")
				.append(" , ")
				.append("image_url")
				.append(" , ")
				.append("image_filepath")
				.append(" , ")
				.append("favorite_date")
				.append(" , ")
				.append("ispictureContent")
				.append(" from ")
				.append("content_list")
				.append(" where ")
				.append("favorite")
				.append(" = ")
				.append("1")
				.append(" order by ")
				.append("favorite_date")
				.append(" desc Limit ")
				.append(offset)
				.append(" , ")
				.append(count);
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sql.toString(), null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				// Returns null, not an empty list, when the page holds no favourites.
				return list;
			}
			list = new ArrayList<PeriodicalInfo>();
			try {
				cursor.moveToFirst();
				do {
					PeriodicalInfo tuple = new PeriodicalInfo();
					// itemid goes to count, columnid to periodicalId, description to icon, pubdate
					// to time, image_url to cover, image_filepath to author and ispictureContent
					// to level. favorite_date is kept as a long in updateTime.
					tuple.setCount(getIntColumn(cursor,
							"itemid"));
					tuple.setPeriodicalId(getIntColumn(cursor,
							"columnid"));
					tuple.setTitle(getStringColumn(cursor,
							"title"));
					tuple.setIcon(getStringColumn(cursor,
							"description"));
					tuple.setTime(getStringColumn(cursor,
							"pubdate"));
					tuple.setCover(getStringColumn(cursor,
							"image_url"));
					tuple.setAuthor(getStringColumn(cursor,
							"image_filepath"));
					tuple.setLevel(getIntColumn(cursor,
							"ispictureContent"));
					tuple.updateTime = readLong(cursor,
							"favorite_date");
					list.add(tuple);
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 获取没有详细缓存的文章，最多10条
	 * 
     * @param columnId
	 * @param columnType
	 *            为1时查询杂志内容表，否则查询专栏内容表
	 * @param lastItemId
	 *            只查询itemid小于该值的文章
	 * @return
	 */
	public List<ItemInfo> getContentsWithoutDetail(int columnId, int columnType,
			int lastItemId) {
	
		StringBuffer selection = new StringBuffer();
		// Only rows whose content_filepath IS NULL qualify, so an empty-string path does not count
		// as missing. getOfflineCacheRecords blanks paths to '', and the rows it clears are
		// therefore not selected here again. itemid < lastItemId lets a caller page backwards by
		// passing the smallest serialId from the previous call.
		selection.append("columnid").append("=? AND content_filepath is NULL AND itemid < ?");
		String[] selectionArgs = { DateFormatUtils.formatInt(columnId, "-1"),
				DateFormatUtils.formatInt(lastItemId, "-1") };

		String table = "content_list";
		// columnType 1 reads the magazine content table and anything else reads the column content
		// table. Both have the columnid, image_url, itemid and content_filepath columns used
		// below.
		if (columnType == 1) {
			table = "mag_content_list";
		}
		synchronized (lock) {
			// At most 10 rows are returned, highest itemid first, through the limit string "0,10".
			Cursor cursor = database.query(table, new String[] {
					"columnid", "image_url",
					"itemid" }, selection.toString(),
					selectionArgs, null, null, "itemid desc", "0,10");
			List<ItemInfo> entries = new ArrayList<ItemInfo>();
			try {
				while (cursor.moveToNext()) {
					ItemInfo item = new ItemInfo();
					item.columnId = cursor.getInt(cursor
							.getColumnIndex("columnid"));
					item.serialId = cursor.getInt(cursor
							.getColumnIndex("itemid"));
					item.thumbnail = cursor.getString(cursor
							.getColumnIndex("image_url"));
					entries.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return entries;
		}
	}
	
	/**
	 * 搜索专栏
	 * 
	 * @param columnName
	 * @param fromWhere
	 * @return
	 */
	public List<SubscribeInfo> searchColumns(String columnName,
			String fromWhere) {
		List<SubscribeInfo> list = new ArrayList<SubscribeInfo>();
		Cursor cursor = null;
		synchronized (lock) {
			StringBuffer sql = null;
			sql = new StringBuffer()
			.append("select c.")
			.append("columnid")
			.append(", c.")
			.append("title")
			.append(", c.")
			.append("url")
			.append(", c.")
			.append("description")
			.append(" as column_desc, c.")
			.append("image_url")
			.append(" as column_image_url, c.")
			.append("image_filepath")
			.append(" as column_image_filepath")
			.append(",c.")
			.append("pinyin")
			.append(",c.")
			.append("categoryid")
			.append(" from ")
			.append("column_base_info")
			.append(" as c where c.")
			.append("categoryid")
			.append("=2000000000 and")
			.append(" c.")
			.append("title")
			.append(" like ?");
				
			// Finds service columns (categoryid 2000000000) whose title contains columnName. The
			// name is wrapped as %name%, so an empty name matches every service column, and any %
			// or _ inside the name also act as LIKE wildcards.
			cursor = database.rawQuery(sql.toString(), new String[] { "%"
					+ columnName + "%" });
			try {
				cursor.moveToFirst();
				cursor.getCount();
				if (cursor.getCount() > 0) {
					do {
						SubscribeInfo column = new SubscribeInfo();
						// columnid goes to type, url to imageUrl, pinyin to author and categoryid
						// to url. position 2 is the value used for service entries elsewhere in
						// this class.
						column.setType(cursor.getInt(cursor.getColumnIndex("columnid")));
						column.setCategory(cursor.getString(cursor.getColumnIndex("column_desc")));
						column.setLink(cursor.getString(cursor.getColumnIndex("column_image_url")));
						column.setIcon(cursor.getString(cursor.getColumnIndex("column_image_filepath")));
						column.setName(cursor.getString(cursor.getColumnIndex("title")));
						column.setImageUrl(cursor.getString(cursor.getColumnIndex("url")));
						column.setAuthor(cursor.getString(cursor.getColumnIndex("pinyin")));
						column.setUrl(getStringColumn(cursor, "categoryid"));
						column.position = 2;
						list.add(column);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return list;
	}
	
	
	
	


	/**
	 * Table names shared by the three-argument searchAll and the search methods that follow it.
	 */
	private static final String TABLE_MAGAZINE = "magazine";
	private static final String TABLE_COLUMN = "column_base_info";
	private static final String TABLE_SUBSCRIBE = "subscribe";

	private static final String TABLE_CONTENT = "content_list";

	private static final String TABLE_CONTACT = "contacts";

	private static final String TABLE_HE_CONTACT = "he_contacts";

	/**
	 * Second reference to the same open database. openDatabase and openDatabase2 both set it equal
	 * to database. The three-argument searchAll, searchColumnsAndMagazines(String, String,
	 * boolean), searchColumnsAndMagazinesByName, updateContentSize and updateContent use it.
	 */
	public SQLiteDatabase db;

	
	/**
	 * 搜索
	 */
	public List<ContactComparator> searchAll(String word, String pinyin,
			String pinyinInitials) {
		List<ContactComparator> items = new ArrayList<ContactComparator>();
		synchronized (lock) {

			// Runs five LIKE searches in a fixed order and appends every hit to one list, each
			// wrapped in a ContactComparator with a code. he_contacts hits get 10086, contacts
			// rows 1, subscribed non-service columns 2, subscribed magazines 3 and subscribed
			// service columns 4. Each cursor is closed in its own finally, so a failure in one
			// search still lets the later ones run.
			String sql_he_contact = "select c.contactId, c.name, c.pinyin , c.firstnameword  from "
					+ TABLE_HE_CONTACT
					+ " as c where  "
					+ " c.name like ?  or "
					+ " c.pinyin like ? "
					+ "or c.firstnameword like ?";
			// Each term is wrapped as %term%. A null term becomes the text %null% through string
			// concatenation and matches only values containing that text.
			Cursor he_mc = db.rawQuery(sql_he_contact, new String[] {
					"%" + word + "%", "%" + pinyin + "%", "%" + pinyinInitials + "%"});
			try {
				if (he_mc.getCount() > 0) {
					while (he_mc.moveToNext()) {
						HeContactInfo heContactInfo = new HeContactInfo();
						heContactInfo.contactId = he_mc.getString(0);
						heContactInfo.name = he_mc.getString(1);
						heContactInfo.pinyin = he_mc.getString(2);
						heContactInfo.firstnameword = he_mc.getString(3);
						// he_contacts hits carry only contactId, name, pinyin and firstnameword.
						// The group, mobile and email lists are not loaded here.
						items.add(new ContactComparator(10086, heContactInfo));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				he_mc.close();
			}

			String sql_contact = "select c.belong, c.name, c.email, c.pinyin , c.first_spell , c.number  from "
					+ TABLE_CONTACT
					+ " as c where  "
					+ " c.name like ?  or "
					+ " c.pinyin like ? "
					+ "or c.first_spell like ?";
			Cursor mc = db.rawQuery(sql_contact, new String[] {
					"%" + word + "%", "%" + pinyin + "%", "%" + pinyinInitials + "%"});
			try {
				if (mc.getCount() > 0) {
					while (mc.moveToNext()) {
						ContactItem contact = new ContactItem();
						contact.owner = mc.getString(mc.getColumnIndex("belong"));
						contact.name = mc.getString(mc.getColumnIndex("name"));
						contact.phone = mc.getString(mc.getColumnIndex("number"));
						contact.email = mc.getString(mc.getColumnIndex("email"));
						contact.pinyin = mc.getString(mc.getColumnIndex("pinyin"));
						contact.pinyinInitials = mc.getString(mc
								.getColumnIndex("first_spell"));
						// contacts rows are matched on name, pinyin or first_spell, and the full
						// row is copied as in getContacts.
						items.add(new ContactComparator(1, contact));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mc.close();
			}

			// The join with subscribe and s.state = 0 limits hits to subscribed columns. Service
			// columns (categoryid 2000000000) are excluded here and handled by the last query.
			// Columns and magazines are matched on word or pinyin only, not initials.
			String sql_column_by_name = "select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid from "
					+ TABLE_COLUMN
					+ " as c , "
					+ TABLE_SUBSCRIBE
					+ " as s where "
					+ " c.columnid = s.columnid  and s.state=0 and (c.categoryid<>2000000000 and (c.title like ?  or  c.pinyin like ? ))";
			Cursor cursor_column_by_name = db.rawQuery(sql_column_by_name,
					new String[] {"%" + word + "%", "%" + pinyin + "%"});
			try {
				cursor_column_by_name.moveToFirst();
				Log.i("queryColumnAndMagazine",
						cursor_column_by_name.getCount() + "");
				if (cursor_column_by_name.getCount() > 0) {
					do {
						SubscribeInfo subscribeInfo = new SubscribeInfo();
						subscribeInfo.setType(cursor_column_by_name
								.getInt(cursor_column_by_name
										.getColumnIndex("columnid")));
						subscribeInfo.setCategory(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("column_desc")));
						subscribeInfo.setLink(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("column_image_url")));
						subscribeInfo.setIcon(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("column_image_filepath")));
						subscribeInfo.setName(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("title")));
						subscribeInfo.setUrl(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("url")));
						subscribeInfo.setAuthor(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("pinyin")));
						subscribeInfo.setCategoryId(getStringColumn(cursor_column_by_name, "categoryid"));
						// position marks the kind of entry: 0 for a column, 1 for a magazine and 2
						// for a service column. The same values appear in every search method of
						// this class.
						subscribeInfo.position = 0;
						items.add(new ContactComparator(2, subscribeInfo));
					} while (cursor_column_by_name.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_column_by_name.close();
			}

			// Magazine hits come ordered by modifydate ascending. The other searches have no ORDER
			// BY, so their rows arrive in whatever order SQLite returns.
			String sql_magazine_by_name = "select m.mag_name,  m.mag_id, m.description as mag_desc, m.image_url as mag_image_url, m.image_filepath as mag_filepath,m.modifydate as mag_modifydate, m.fee_type, m.charge,  m.pinyin,m.categoryid from "
					+ TABLE_MAGAZINE
					+ " as m , "
					+ TABLE_SUBSCRIBE
					+ " as s where "
					+ " m.mag_id = s.columnid  and s.state=0 and  (m.mag_name like ?  or m.pinyin like ?)  order by m.modifydate asc";
			Cursor cursor_magazine_by_name = db.rawQuery(sql_magazine_by_name,
					new String[] {"%" + word + "%", "%" + pinyin + "%"});
			try {
				cursor_magazine_by_name.moveToFirst();
				Log.i("queryColumnAndMagazine",
						cursor_magazine_by_name.getCount() + "");
				if (cursor_magazine_by_name.getCount() > 0) {
					do {
						SubscribeInfo subscribeInfo = new SubscribeInfo();
						subscribeInfo
								.setType(getIntColumn(
										cursor_magazine_by_name, "mag_id"));
						subscribeInfo.setCategory(getStringColumn(
								cursor_magazine_by_name, "mag_desc"));
						subscribeInfo.setLink(getStringColumn(
								cursor_magazine_by_name, "mag_image_url"));
						subscribeInfo.setIcon(getStringColumn(
								cursor_magazine_by_name, "mag_filepath"));
						subscribeInfo.setName(getStringColumn(
								cursor_magazine_by_name, "mag_name"));
						subscribeInfo.setAuthor(getStringColumn(
								cursor_magazine_by_name, "pinyin"));
						subscribeInfo.setSummary(getStringColumn(
								cursor_magazine_by_name, "mag_modifydate"));
						// fee_type goes to rank and charge to modifyDate, the same mapping as
						// getMagazine.
						subscribeInfo.rank = getIntColumn(
								cursor_magazine_by_name, "fee_type");
						subscribeInfo.modifyDate = getStringColumn(
								cursor_magazine_by_name, "charge");
						subscribeInfo.setCategoryId(getStringColumn(
								cursor_magazine_by_name, "categoryid"));
						subscribeInfo.position = 1;
						items.add(new ContactComparator(3, subscribeInfo));
					} while (cursor_magazine_by_name.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_magazine_by_name.close();
			}
			
			// Same shape as the column search, but with categoryid = 2000000000, so only
			// subscribed service columns match.
			String sql_life_by_name = "select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid from "
					+ TABLE_COLUMN
					+ " as c  , "
					+ TABLE_SUBSCRIBE
					+ " as s where "
					+ "c.columnid = s.columnid  and s.state=0 and (c.categoryid=2000000000 and (c.title like ?  or  c.pinyin like ? ))";
			Cursor cursor_life_by_name = db.rawQuery(sql_life_by_name,
					new String[] {"%" + word + "%", "%" + pinyin + "%"});
			try {
				cursor_life_by_name.moveToFirst();
				Log.i("queryColumnAndMagazine",
						cursor_life_by_name.getCount() + "");
				if (cursor_life_by_name.getCount() > 0) {
					do {
						SubscribeInfo subscribeInfo = new SubscribeInfo();
						subscribeInfo.setType(cursor_life_by_name
								.getInt(cursor_life_by_name
										.getColumnIndex("columnid")));
						subscribeInfo.setCategory(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("column_desc")));
						subscribeInfo.setLink(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("column_image_url")));
						subscribeInfo.setIcon(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("column_image_filepath")));
						
						subscribeInfo.setName(cursor_life_by_name
								.getString(cursor_life_by_name
										.getColumnIndex("title")));
						subscribeInfo.setUrl(cursor_life_by_name
								.getString(cursor_life_by_name
										.getColumnIndex("url")));
						subscribeInfo.setAuthor(cursor_life_by_name
								.getString(cursor_life_by_name
										.getColumnIndex("pinyin")));
						subscribeInfo.setCategoryId(getStringColumn(cursor_life_by_name, "categoryid"));
						subscribeInfo.position = 2;
						items.add(new ContactComparator(4, subscribeInfo));
					} while (cursor_life_by_name.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_life_by_name.close();
			}
		}

		return items;
	}
	
	public List<SubscribeInfo> searchColumnsAndMagazines(String name,
			String pinyin, boolean isOrdLife) {
		List<SubscribeInfo> items = new ArrayList<SubscribeInfo>();
		synchronized (lock) {
			// Searches the whole catalogue rather than only subscriptions, and builds one flat
			// list. Each non-empty group is preceded by a header SubscribeInfo with position -1
			// and a name, followed by its rows with position 0, 1 or 2. Groups appear as columns,
			// then magazines, then service columns.
			String sql_column = "select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid ,c.FeeModel from "
					+ TABLE_COLUMN
					+ " as c where "
					+ "c.categoryid<>2000000000 and (c.title like ?  or  c.pinyin like ? )";
			Cursor cursor_column = db.rawQuery(sql_column, new String[] {
					"%" + name + "%", "%" + pinyin + "%" });
			try {
				cursor_column.moveToFirst();
				Log.i("queryColumnAndMagazine", cursor_column.getCount() + "");
				if (cursor_column.getCount() > 0) {
					// The header carries only position -1 and a display name. Every other field
					// stays at its default, so code reading the list must check position before
					// using other fields.
					SubscribeInfo subscribeInfo_column = new SubscribeInfo();
					subscribeInfo_column.position = -1;
					subscribeInfo_column.setName("报刊");
					items.add(subscribeInfo_column);
					do {
						SubscribeInfo subscribeInfo = new SubscribeInfo();
						subscribeInfo.setType(cursor_column.getInt(cursor_column.getColumnIndex("columnid")));
						subscribeInfo.setCategory(cursor_column.getString(cursor_column.getColumnIndex("column_desc")));
						subscribeInfo.setLink(cursor_column.getString(cursor_column.getColumnIndex("column_image_url")));
						subscribeInfo.setIcon(cursor_column.getString(cursor_column.getColumnIndex("column_image_filepath")));
						subscribeInfo.setName(cursor_column.getString(cursor_column.getColumnIndex("title")));
						subscribeInfo.setUrl(cursor_column.getString(cursor_column.getColumnIndex("url")));
						subscribeInfo.setAuthor(cursor_column.getString(cursor_column.getColumnIndex("pinyin")));
						subscribeInfo.setCategoryId(getStringColumn(cursor_column,	"categoryid"));
						subscribeInfo.position = 0;
						// FeeModel goes into feeType for all three groups in this method.
						subscribeInfo.feeType = cursor_column.getInt(cursor_column.getColumnIndex("FeeModel"));
						items.add(subscribeInfo);
					} while (cursor_column.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_column.close();
			}
			// Magazine rows have no category filter, so every magazine whose name or pinyin
			// matches is listed, in modifydate ascending order.
			String sql_magazine = "select m.mag_name,  m.mag_id, m.description as mag_desc, m.image_url as mag_image_url, m.image_filepath as mag_filepath,m.modifydate as mag_modifydate, m.fee_type, m.charge,  m.pinyin,m.categoryid,m.FeeModel from "
					+ TABLE_MAGAZINE
					+ " as m where "
					+ "m.mag_name like ?  or m.pinyin like ?  order by m.modifydate asc";
			Cursor cursor_magazine = db.rawQuery(sql_magazine, new String[] {
					"%" + name + "%", "%" + pinyin + "%" });
			try {
				cursor_magazine.moveToFirst();
				Log.i("queryColumnAndMagazine", cursor_magazine.getCount() + "");
				if (cursor_magazine.getCount() > 0) {
					SubscribeInfo subscribeInfo_magazine = new SubscribeInfo();
					subscribeInfo_magazine.position = -1;
					subscribeInfo_magazine.setName("杂志");
					items.add(subscribeInfo_magazine);
					do {
						SubscribeInfo subscribeInfo = new SubscribeInfo();
						subscribeInfo.setType(getIntColumn(cursor_magazine, "mag_id"));
						subscribeInfo.setCategory(getStringColumn(cursor_magazine, "mag_desc"));
						subscribeInfo.setLink(getStringColumn(cursor_magazine, "mag_image_url"));
						subscribeInfo.setIcon(getStringColumn(cursor_magazine, "mag_filepath"));
						subscribeInfo.setName(getStringColumn(cursor_magazine, "mag_name"));
						subscribeInfo.setAuthor(getStringColumn(cursor_magazine, "pinyin"));
						subscribeInfo.setSummary(
								getStringColumn(cursor_magazine, "mag_modifydate"));
						subscribeInfo.rank = getIntColumn(cursor_magazine, "fee_type");
						subscribeInfo.modifyDate = getStringColumn(cursor_magazine, "charge");
						subscribeInfo.setCategoryId(getStringColumn(cursor_magazine, "categoryid"));
						subscribeInfo.position = 1;
						subscribeInfo.feeType = cursor_magazine.getInt(cursor_magazine.getColumnIndex("FeeModel"));
						items.add(subscribeInfo);
					} while (cursor_magazine.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_magazine.close();
			}

			// The service group, categoryid 2000000000, is queried only when isOrdLife is true,
			// and its header is added only when it has hits.
			if (isOrdLife) {
				String sql_life_by_name = "select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid ,c.FeeModel from "
						+ TABLE_COLUMN
						+ " as c where "
						+ " c.categoryid=2000000000 and (c.title like ?  or  c.pinyin like ? )";
				Cursor cursor_life_by_name = db.rawQuery(sql_life_by_name,
						new String[] { "%" + name + "%", "%" + pinyin + "%" });
				try {
					cursor_life_by_name.moveToFirst();
					Log.i("queryColumnAndMagazine",
							cursor_life_by_name.getCount() + "");
					if (cursor_life_by_name.getCount() > 0) {
						SubscribeInfo subscribeInfo_life = new SubscribeInfo();
						subscribeInfo_life.position = -1;
						subscribeInfo_life.setName("生活服务");
						items.add(subscribeInfo_life);
						do {
							SubscribeInfo subscribeInfo = new SubscribeInfo();
							subscribeInfo.setType(cursor_life_by_name.getInt(cursor_life_by_name.getColumnIndex("columnid")));
							subscribeInfo.setCategory(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("column_desc")));
							subscribeInfo.setLink(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("column_image_url")));
							subscribeInfo.setIcon(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("column_image_filepath")));
							subscribeInfo.setName(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("title")));
							subscribeInfo.setUrl(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("url")));
							subscribeInfo.setAuthor(cursor_life_by_name.getString(cursor_life_by_name.getColumnIndex("pinyin")));
							subscribeInfo.setCategoryId(getStringColumn(cursor_life_by_name, "categoryid"));
							subscribeInfo.position = 2;
							subscribeInfo.feeType = cursor_life_by_name.getInt(cursor_life_by_name.getColumnIndex("FeeModel"));
							items.add(subscribeInfo);
						} while (cursor_life_by_name.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor_life_by_name.close();
				}
			}
		}

		return items;
	}


	/**
	 * 订户搜索-订阅页（名称）
	 */
	public List<SubscribeInfo> searchColumnsAndMagazinesByName(String name, boolean isOrdLife) {
		List<SubscribeInfo> items = new ArrayList<SubscribeInfo>();
		synchronized (lock) {
			// Same three-group layout as searchColumnsAndMagazines(String, String, boolean), but
			// titles and magazine names alone are matched, not pinyin. The headers are 精品阅读, 精品杂志
			// and 生活服务.
			String sql_column_by_name = "select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid ,c.FeeModel from "
					+ TABLE_COLUMN
					+ " as c where "
					+ "c.categoryid<>2000000000 and c.title like ?";
			Cursor cursor_column_by_name = db.rawQuery(sql_column_by_name,
					new String[] { "%" + name + "%" });
			try {
				cursor_column_by_name.moveToFirst();
				Log.i("queryColumnAndMagazine",
						cursor_column_by_name.getCount() + "");
				if (cursor_column_by_name.getCount() > 0) {
					SubscribeInfo subscribeInfo_column_by_name = new SubscribeInfo();
					subscribeInfo_column_by_name.position = -1;
					// 精品阅读
					subscribeInfo_column_by_name
							.setName("精品阅读");
					items.add(subscribeInfo_column_by_name);
					do {
						SubscribeInfo subscribeInfo = new SubscribeInfo();
						subscribeInfo
								.setType(cursor_column_by_name.getInt(cursor_column_by_name
										.getColumnIndex("columnid")));
						subscribeInfo.setCategory(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("column_desc")));
						subscribeInfo.setLink(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("column_image_url")));
						subscribeInfo.setIcon(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("column_image_filepath")));
						subscribeInfo
								.setName(cursor_column_by_name
										.getString(cursor_column_by_name
												.getColumnIndex("title")));
						subscribeInfo.setUrl(cursor_column_by_name
								.getString(cursor_column_by_name
										.getColumnIndex("url")));
						subscribeInfo
								.setAuthor(cursor_column_by_name.getString(cursor_column_by_name
										.getColumnIndex("pinyin")));
						subscribeInfo.setCategoryId(getStringColumn(
								cursor_column_by_name, "categoryid"));
						subscribeInfo.feeType = cursor_column_by_name.getInt(cursor_column_by_name.getColumnIndex("FeeModel"));
						subscribeInfo.position = 0;
						items.add(subscribeInfo);
					} while (cursor_column_by_name.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_column_by_name.close();
			}

			// Magazines are matched by mag_name only, across all magazines, and ordered by
			// modifydate ascending.
			String sql_magazine_by_name = "select m.mag_name,  m.mag_id, m.description as mag_desc, m.image_url as mag_image_url, m.image_filepath as mag_filepath,m.modifydate as mag_modifydate, m.charge, m.fee_type,  m.pinyin,m.categoryid,m.FeeModel from "
					+ TABLE_MAGAZINE
					+ " as m where  m.mag_name like ? order by m.modifydate asc";
			Cursor cursor_magazine_by_name = db.rawQuery(sql_magazine_by_name,
					new String[] {"%" + name + "%" });
			try {
				cursor_magazine_by_name.moveToFirst();
				Log.i("queryColumnAndMagazine",
						cursor_magazine_by_name.getCount() + "");
				if (cursor_magazine_by_name.getCount() > 0) {
					SubscribeInfo subscribeInfo_magazine_by_name = new SubscribeInfo();
					subscribeInfo_magazine_by_name.position = -1;
					// 精品杂志
					subscribeInfo_magazine_by_name
							.setName("精品杂志");
					items.add(subscribeInfo_magazine_by_name);
					do {
						SubscribeInfo subscribeInfo = new SubscribeInfo();
						subscribeInfo
								.setType(getIntColumn(
										cursor_magazine_by_name, "mag_id"));
						subscribeInfo.setCategory(getStringColumn(
								cursor_magazine_by_name, "mag_desc"));
						subscribeInfo.setLink(getStringColumn(
								cursor_magazine_by_name, "mag_image_url"));
						subscribeInfo.setIcon(getStringColumn(
								cursor_magazine_by_name, "mag_filepath"));
						subscribeInfo.setName(getStringColumn(
								cursor_magazine_by_name, "mag_name"));
						subscribeInfo.setAuthor(getStringColumn(
								cursor_magazine_by_name, "pinyin"));
						subscribeInfo.feeType = cursor_magazine_by_name.getInt(cursor_magazine_by_name.getColumnIndex("FeeModel"));
						subscribeInfo.setSummary(getStringColumn(
								cursor_magazine_by_name, "mag_modifydate"));
						subscribeInfo.rank = getIntColumn(
								cursor_magazine_by_name, "fee_type");
						subscribeInfo.modifyDate = getStringColumn(
								cursor_magazine_by_name, "charge");
						subscribeInfo.setCategoryId(getStringColumn(
								cursor_magazine_by_name, "categoryid"));
						subscribeInfo.position = 1;
						items.add(subscribeInfo);
					} while (cursor_magazine_by_name.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_magazine_by_name.close();
			}

			// The service group is built only when isOrdLife is true, exactly as in the
			// pinyin-aware search.
			if (isOrdLife) {
				String sql_life_by_name = "select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid ,c.FeeModel from "
						+ TABLE_COLUMN
						+ " as c where "
						+ "c.categoryid=2000000000 and c.title like ?";
				Cursor cursor_life_by_name = db.rawQuery(sql_life_by_name,
						new String[] { "%" + name + "%" });
				try {
					cursor_life_by_name.moveToFirst();
					Log.i("queryColumnAndMagazine",
							cursor_life_by_name.getCount() + "");
					if (cursor_life_by_name.getCount() > 0) {
						SubscribeInfo subscribeInfo_life_by_name = new SubscribeInfo();
						subscribeInfo_life_by_name.position = -1;
						// 生活服务
						subscribeInfo_life_by_name
								.setName("生活服务");
						items.add(subscribeInfo_life_by_name);
						do {
							SubscribeInfo subscribeInfo = new SubscribeInfo();
							subscribeInfo.setType(cursor_life_by_name
									.getInt(cursor_life_by_name
											.getColumnIndex("columnid")));
							subscribeInfo
									.setCategory(cursor_life_by_name.getString(cursor_life_by_name
											.getColumnIndex("column_desc")));
							subscribeInfo.setLink(cursor_life_by_name
									.getString(cursor_life_by_name
											.getColumnIndex("column_image_url")));
							subscribeInfo
									.setIcon(cursor_life_by_name
											.getString(cursor_life_by_name
													.getColumnIndex("column_image_filepath")));
							subscribeInfo
									.setName(cursor_life_by_name
											.getString(cursor_life_by_name
													.getColumnIndex("title")));
							subscribeInfo.feeType = cursor_life_by_name.getInt(cursor_life_by_name.getColumnIndex("FeeModel"));
							subscribeInfo
									.setUrl(cursor_life_by_name
											.getString(cursor_life_by_name
													.getColumnIndex("url")));
							subscribeInfo
									.setAuthor(cursor_life_by_name
											.getString(cursor_life_by_name
													.getColumnIndex("pinyin")));
							subscribeInfo.setCategoryId(getStringColumn(
									cursor_life_by_name, "categoryid"));
							subscribeInfo.position = 2;
							items.add(subscribeInfo);
						} while (cursor_life_by_name.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor_life_by_name.close();
				}
			}
		}

		return items;
	}

	


	/***********************************************************
	 * the following is operate DB directly method
	 * 
	 **********************************************************/


	/**
	 * 初始化连接数据库
	 */
	public void openDatabase() {
		synchronized (lock) {
			try {
				// When the writable open throws SQLiteException, the readable handle is used
				// instead, and writes on it may then fail. db and database end up pointing to the
				// same object either way.
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException ex) {
				db = dbHelper.getReadableDatabase();
			}
			database = db;
		}
	}

	/*************************************************
	 * content_list
	 ***********************************************/
	

	public void updateContentSize(int size, String itemId) {
		StringBuffer update = new StringBuffer();
		update.append("update ").append(TABLE_CONTENT).append(" set ");
		// size is a delta added to the stored value. A stored 100 with size 20 becomes 120, and a
		// negative size shrinks it. This runs on db rather than database, which openDatabase makes
		// the same handle.
		update.append("size=size+?").append("where itemid = ?");

		synchronized (lock) {
			db.execSQL(update.toString(), new Object[] { size, itemId });
		}
	}

	public void updateContent(ContentValues cv, String selection,
			String[] selectionArgs) {
		synchronized (lock) {
			// The caller supplies the whole where clause and its arguments. A null selection
			// updates every content_list row.
			db.update(TABLE_CONTENT, cv, selection, selectionArgs);
		}
	}

	

    public SQLiteDatabase openDatabase2() {
        synchronized (lock) {
            try {
                // Same open-with-fallback as openDatabase, but the handle is kept in database
                // first, copied to db and returned.
                this.database = this.dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                this.database = this.dbHelper.getReadableDatabase();
            }
            db = this.database;
            return database;
        }
    }
	
    /**
     * 批量插入订阅号信息
     */
    public void insertColumns(List<SubscribeInfo> columns,boolean isNew) {

        synchronized (lock) {
            // All rows commit together. If any exception occurs, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row inserted so far.
            // A column already stored is replaced (columnid is unique on conflict replace), so
            // the fetch that ends last leaves its row.
            database.beginTransaction();  //批量插入开启事务
            try {
                for (int i = 0; i < columns.size(); i++) {
                    // queryColumnsByCategory does not read these columns back into the same
                    // fields. The stored categoryid returns as url, url as imageUrl, image_url as
                    // link and create_date as categoryId. A value written from categoryId is
                    // therefore found in url after a reload.
                    ContentValues cv = new ContentValues();
                    cv.put("columnid", columns.get(i).type);
                    cv.put("title", columns.get(i).name);
                    cv.put("pinyin", columns.get(i).author);
                    cv.put("categoryid", columns.get(i).categoryId);
                    cv.put("url", columns.get(i).url);
                    cv.put("image_url", columns.get(i).imageUrl);
                    cv.put("subscribe_user_count", columns.get(i).sortOrder);
                    cv.put("lastupdatetime", columns.get(i).description);
                    cv.put("isrecommended", columns.get(i).status);
                    cv.put("rank", columns.get(i).priority);
                    cv.put("expand", columns.get(i).remark);
                    cv.put("description", columns.get(i).category);
                    cv.put("hotimgurl", columns.get(i).source);
                    cv.put("ispictureContent", columns.get(i).unreadCount);
                    cv.put("create_date", columns.get(i).createDate);
                    cv.put("image_filepath", columns.get(i).icon);
                    cv.put("menucount", columns.get(i).columnId);
                    cv.put("service_logo",columns.get(i).tag);
                    cv.put("FeeModel", columns.get(i).feeType);
                    cv.put("Charge", columns.get(i).modifyDate);
                    // isNew is stored as 0 when the caller passes isNew true or the item's expand
                    // is -1, and as 1 otherwise. isNew false with expand 0 stores 1. hasNewColumns
                    // reads this flag and clearNewFlags resets it.
                    if(isNew || columns.get(i).expand==-1){
                    	cv.put("isNew", 0);
                    }
                    else{
                    	cv.put("isNew", 1);
                    }
                    
                    database.insert("column_base_info", null, cv);
                }
                database.setTransactionSuccessful();


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }

    }
    /**
     * 更新订阅号的排序序号
     *
     * @param columnCategoryMap 用作存放栏目ID与排序号的映射
     */
    public void updateSubscribeSort(HashMap<Integer, Integer> columnCategoryMap, int firstColumnId, boolean isSort, int startIndex) {
        // isSort true lists state-0 subscriptions in their current categorysort order. false
        // orders by c.categoryid descending, where magazine-only rows with a NULL c.categoryid
        // come last, because SQLite sorts NULL lowest.
        String querySql = isSort
                ? "SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , c.[ispictureContent] c_ispicture , c.[hotimgurl] c_hotimgurl , c.[hotimg_filepath] c_hotimg_filepath , c.[service_logo] c_service_logo , c.[ispictureContent] c_ispictureContent, c.[categoryid] c_categoryid, s.[last_item_id] c_lastitemid, c.[image_url] c_image_url, c.[FeeModel] c_FeeModel, c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, m.[categoryid] m_categoryid, m.[mag_id] m_magid, m.[mag_name] m_magname, m.[image_url] m_imageurl, m.[image_filepath] m_imagefilepath, m.[fee_type] m_feetype, m.[new_data] m_newdata, m.[FeeModel] m_FeeModel, m.[description] m_description, m.[lastest_columnid] m_lastid, m.[pinyin] m_pinyin, m.[modifydate] m_ispicture, s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, s.[categorysort] s_sort FROM subscribe s LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid] LEFT JOIN magazine m ON s.[columnid] = m.[mag_id] WHERE s.state = 0 ORDER BY  s.categorysort "
                : "SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , c.[ispictureContent] c_ispicture , c.[hotimgurl] c_hotimgurl , c.[FeeModel] c_FeeModel , c.[hotimg_filepath] c_hotimg_filepath , c.[service_logo] c_service_logo , c.[ispictureContent] c_ispictureContent, c.[categoryid] c_categoryid, s.[last_item_id] c_lastitemid, c.[image_url] c_image_url, c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, m.[categoryid] m_categoryid, m.[mag_id] m_magid, m.[mag_name] m_magname, m.[image_url] m_imageurl, m.[image_filepath] m_imagefilepath, m.[fee_type] m_feetype, m.[new_data] m_newdata, m.[FeeModel] m_FeeModel, m.[description] m_description, m.[lastest_columnid] m_lastid, m.[pinyin] m_pinyin, m.[modifydate] m_ispicture, s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, s.[categorysort] s_sort FROM subscribe s LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid] LEFT JOIN magazine m ON s.[columnid] = m.[mag_id] WHERE s.state = 0 ORDER BY  c.categoryid desc";
        // New sort numbers are handed out from startIndex upward in query order. startIndex 5 with
        // rows A, B and C gives 5, 6 and 7.
        int tempSort = startIndex;
        synchronized (lock) {
            Cursor cursor = database.rawQuery(querySql, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            try {
                while (cursor.moveToNext()) {
                    String columnId = getStringColumn(cursor, "c_columnid");
                    String id = getStringColumn(cursor, "m_magid");
                    // Rows with neither a column nor a magazine match, or with both names empty,
                    // are skipped and consume no sort number.
                    if (("".equals(columnId) && "".equals(id))
                            || ("".equals(getStringColumn(cursor, "c_title"))
                            && "".equals(getStringColumn(cursor, "m_magname")))) {
                        continue;
                    }
                    int cid = -1;
                    if (!"".equals(columnId)) {
                        cid = getIntColumn(cursor, "c_columnid");
                    } else if (!"".equals(id)) {
                        cid = getIntColumn(cursor, "m_magid");
                    }
                    // Only a positive id gets a number. A row whose chosen id is 0 or negative is
                    // passed over without advancing tempSort.
                    if (cid > 0) {
                        columnCategoryMap.put(cid, tempSort);
                        ++tempSort;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }

                // The write happens in finally, so it also runs if reading threw part-way, using
                // whatever the map holds. Entries the caller put in columnCategoryMap before the
                // call are written too. firstColumnId then gets startIndex - 1, so startIndex 5
                // gives it 4, and this overwrites any number it received in the loop.
                if (!columnCategoryMap.isEmpty()) {
                    columnCategoryMap.put(firstColumnId, startIndex - 1);
                    try {
                        // All updates share one transaction. Because there is no catch, an execSQL
                        // failure rolls every update back and propagates out of the finally.
                        database.beginTransaction();
                        for (Map.Entry<Integer, Integer> entrie : columnCategoryMap.entrySet()) {
                            // Each write also sets sync = 0, which makes the row visible to
                            // getUnsyncedSubscribes and, for columns, to hasUnsynced.
                            database.execSQL("UPDATE subscribe SET categorysort=?, sync=0 WHERE columnid=?",
                                    new String[]{entrie.getValue() + "", entrie.getKey() + ""});
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
            }
        }
    }
    /**
     * 栏目相关操作
     */
    /**
     * 批量删除订阅号
     */
    public void deleteColumns(String[] ids) {
        int count=0;
        synchronized (lock) {
            // Null or empty ids do nothing. Otherwise every id is deleted from column_base_info in
            // one transaction, and any exception rolls the whole batch back.
            if (ids != null && ids.length > 0) {
                try {
                    database.beginTransaction(); // 批量删除开启事务
                    for (String del_id : ids) {
                    	
                    	if(del_id.startsWith("600")){
                    		Log.i("delete_num", "del_id ="+del_id);
                    	}
                        String[] whereArgs = { del_id };
                        // Only column_base_info rows are removed. The subscribe rows and cached
                        // content for those ids stay as they are.
                        if (database.delete("column_base_info", "columnid = ?", whereArgs) == 1) {
                            ++count;
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    database.endTransaction();
                }
            }
        }
    }
    
    
    public void insertMailContacts(LinkedList<MailAddressEntry> entries,String belong) {
        synchronized (lock) {
            for (MailAddressEntry entry : entries) {
                String sql = "select * from contacts where email=? ";
                try {
                    // The address is normalized with AddressParser.parseEmail before lookup and
                    // insert, so two spellings that parse to the same address count as one.
                    String address = AddressParser.parseEmail(entry.address);
                    Cursor cursor = database.rawQuery(sql, new String[]{address});
                    // The check runs against the table as it stands at that moment, so duplicates
                    // within entries are skipped too: the first copy is inserted and later copies
                    // find it.
                    if (cursor.getCount() > 0) { //已经存在 不插入
                      Log.i("sample_dev",entry.address+"已经存在 不插入");
                    } else { //不存在 插入
                        ContentValues values = new ContentValues();
                        values.put("belong",belong);
                        values.put("name",entry.name);
                        values.put("email",address);
                        // There is no transaction, so each insert commits on its own. An exception
                        // on one entry is printed and the loop moves to the next.
                        database.insert("contacts",null,values);
                        Log.i("sample_dev",entry.address+"不存在 插入");
                    }
                   if(cursor!=null){
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void insertContactDetail(HeContactDetailInfo info) {
        synchronized(lock) {
            //开启事务
            database.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                cv.put("contactId", info.contactId);
                cv.put("name", info.name);
                // defaultGroup.toString() produces the text [0], which is written when the contact
                // has no group. Gson reads it back as a list holding "0", the default group id.
                List<String> defaultGroup = new ArrayList<String>();
                defaultGroup.add("0");
                if (info.groupId == null || info.groupId.size() == 0) { //加入默认分组
                    cv.put("groupId", defaultGroup.toString());
                } else {
                    putJsonList(cv, "groupId", info.groupId);
                }
                // Address and position lists are serialized with Gson as JSON arrays of their
                // objects. Null or empty lists leave the column unset, which getHeContactDetail
                // later parses to null.
                if (info.homeAddress != null && info.homeAddress.size() > 0) {
                    String homeAddress = new Gson().toJson(info.homeAddress);
                    cv.put("homeAddress", homeAddress);
                }
                if (info.address != null && info.address.size() > 0) {
                    String address = new Gson().toJson(info.address);
                    cv.put("address", address);
                }
                if (info.workAddress != null && info.workAddress.size() > 0) {
                    String workAddress = new Gson().toJson(info.workAddress);
                    cv.put("workAddress", workAddress);
                }
                if (info.otherAddress != null && info.otherAddress.size() > 0) {
                    String otherAddress = new Gson().toJson(info.otherAddress);
                    cv.put("otherAddress", otherAddress);
                }

                if (info.position != null && info.position.size() > 0) {
                    String position = new Gson().toJson(info.position);
                    cv.put("position", position);
                }
                putJsonList(cv, "anniversary", info.anniversary);
                putJsonList(cv, "birthday", info.birthday);

                putJsonList(cv, "email", info.email);
                putJsonList(cv, "fax", info.fax);
                putJsonList(cv, "homeMail", info.homeMail);
                putJsonList(cv, "homeMobile", info.homeMobile);
                putJsonList(cv, "homeTel", info.homeTel);
                putJsonList(cv, "homeWebsite", info.homeWebsite);
                putJsonList(cv, "iphone", info.iphone);

                putJsonList(cv, "mobile", info.mobile);
                putJsonList(cv, "msn", info.msn);
                putJsonList(cv, "note", info.note);
                putJsonList(cv, "otherMail", info.otherMail);
                putJsonList(cv, "otherMobile", info.otherMobile);
                putJsonList(cv, "otherTel", info.otherTel);
                putJsonList(cv, "qq", info.qq);

                putJsonList(cv, "tel", info.tel);
                putJsonList(cv, "website", info.website);
                putJsonList(cv, "workMail", info.workMail);
                putJsonList(cv, "workMobile", info.workMobile);
                putJsonList(cv, "workWebsite", info.website);
                putJsonList(cv, "workTel", info.workTel);
                //插入到数据库
                database.insert("he_contact_detail", null, cv);
                //设置事务标志为成功，当结束事务时就会提交事务 
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //结束操作
                database.endTransaction();
            }
        }
    }
    
    /**
     * 批量插入联系人
     *
     */
    public void insertContacts(ArrayList<ContactItem> contactlist) {

        //开启事务
        synchronized(lock) {
            database.beginTransaction();
            try {
                // Uses the reverse of getContacts' mapping: owner to belong, phone to number and
                // pinyinInitials to first_spell. Existing rows are not checked, so repeated calls
                // add duplicates. Any exception rolls the whole batch back.
                for (ContactItem ci : contactlist) {
                    ContentValues cv = new ContentValues();
                    cv.put("belong", ci.owner);
                    cv.put("name", ci.name);
                    cv.put("number", ci.phone);
                    cv.put("email", ci.email);
                    cv.put("pinyin", ci.pinyin);
                    cv.put("first_spell", ci.pinyinInitials);
                    database.insert("contacts", null, cv);
                }
                //设置事务标志为成功，当结束事务时就会提交事务 
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //结束操作
                database.endTransaction();
            }
        }
    }
    
    public void insertColumnCategories(List<ColumnInfo> categories){
    	
    	synchronized(lock) {
    		
	    	 for (int i = 0; i < categories.size(); i++) {

                 ContentValues cv = new ContentValues();
                 // The ColumnInfo getters go to these columns: title to categoryid, author to
                 // categoryname, summary to image_url, icon to modifydate, url to description,
                 // time to image_filepath and count to categorytype. getCategories reads them back
                 // through setCategoryId, setCategoryName and the matching setters.
                 cv.put("categoryid", categories.get(i).getTitle());
                 cv.put("categoryname", categories.get(i).getAuthor());
                 cv.put("image_url", categories.get(i).getSummary());
                 cv.put("modifydate", categories.get(i).getIcon());
                 cv.put("description", categories.get(i).getUrl());
                 cv.put("image_filepath", categories.get(i).getTime());
                 cv.put("categorytype", categories.get(i).getCount());
                 
                 // No transaction wraps the loop, so each row commits separately. A failing insert
                 // returns -1 and the loop goes on.
                 database.insert(" column_category", null, cv);
             }
            
        }
    }
  //检查栏目是否存在
    public boolean isColumnExists(String column_id) {
        synchronized(lock) {
            try {
                // True when column_base_info has any row for the id. A query failure is printed
                // and reported as false.
                Cursor cursor = database.query("column_base_info", null,
                        "columnid=?", new String[]{column_id}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }  
    public boolean deleteContentImages(List<String> itemsids,int columnId) {
    	
    	synchronized(lock) {
	    	//开启事务
	    	database.beginTransaction();
	    	try {
	    		for(String itemid : itemsids){
	    			// Cache rows are removed per item id. The image files themselves are not
	    			// deleted here.
	    			String[] whereArgs = { itemid};			
	    			database.delete("content_image_cache", "itemid=?",whereArgs);
				}
	    		
	    		// The columnId argument is passed on as the offline_download value, so
	    		// unfavourited content_list rows of every subscription with that offline_download
	    		// are deleted. The call reenters the lock and joins this transaction because it
	    		// opens none of its own.
	    		deleteUnfavoriteContent(columnId);
			
	    		//设置事务标志为成功，当结束事务时就会提交事务 
	    		database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				// Returning from catch still runs finally, which ends the transaction without the
				// success mark and so rolls back both steps.
				return false;
			} finally {
	   		  //结束事务
	   		   database.endTransaction();
			}
	   		return true;
    	}
    }
    //是否存在新推荐订阅
    public boolean hasNewColumns(boolean isPlus){
    	
    	synchronized (lock) {
            // isPlus true checks non-service columns (categoryid <> 2000000000) and false checks
            // service columns. The result is true if any of them still has isNew = 1 as written by
            // insertColumns.
            String plus = isPlus ? "<>" : "=";
            try {
                Cursor cursor = database.rawQuery("select * from column_base_info where categoryid "+plus+"2000000000 and isNew=1", null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
    	 }
   	
    }  
	
    /**
     * 获取邮件数量
     */
    public int getMailCount() {

        int count = 0;
        synchronized(lock) {
            StringBuffer sql = new StringBuffer();

            // count(*) always yields one row, so the zero-row branch is only a guard. The result
            // is 0 when reading fails.
            sql.append(" select count(*) count").append(" from mail");
            Cursor c = database.rawQuery(sql.toString(), null);

            if (c == null || c.getCount() == 0) {
                if (c != null) {
                    c.close();
                    c = null;
                }
                return count;
            }
            try {
                c.moveToFirst();
                count = getIntColumn(c, "count");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
            return count;
        }
    }
    
    /**
     * 清空邮件的附件表
     */
    public void clearAttachments() {
        synchronized (lock) {
            // Empties the attachment table for every mail at once. deleteAttachments removes one
            // mail's attachments.
            database.delete("attachment", null, null);
        }
    }
    /**
     * 按照订阅号ID和最大的文章ID组成一个MAP，用于每次检查更新需要的最大文章ID
     * 
     * @return 分别包含rss和magazine的键值对的绑定。
     */
    public HashMap<String, HashMap<Integer, Integer>> getMaxItemIds() {

        HashMap<Integer, Integer> rssItemMap = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> magItemMap = new HashMap<Integer, Integer>();

        HashMap<String, HashMap<Integer, Integer>> subMaxItemMap = new HashMap<String, HashMap<Integer, Integer>>();
        subMaxItemMap.put("rss", rssItemMap);
        subMaxItemMap.put("magazine", magItemMap);
        synchronized (lock) {

            // 如果是RSS订阅号，就在Rss的BaseInfo 和 content list的表中查询maxid
            String rssItemSql = "SELECT c.[columnid] cid , max( m.[itemid] ) maxid FROM subscribe s LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid] LEFT JOIN content_list m ON s.[columnid] = m.[columnid] WHERE c.[columnid] <> 0 GROUP BY c.[columnid] ";
            Cursor rssCursor = database.rawQuery(rssItemSql, null);
            if (rssCursor == null || rssCursor.getCount() == 0) {
                if (rssCursor != null) {
                    rssCursor.close();
                }
            }
            try {

                while (rssCursor.moveToNext()) {
                    // Later rows with the same cid replace earlier ones, but GROUP BY already
                    // makes each cid unique.
                    rssItemMap.put(getIntColumn(rssCursor, "cid"), getIntColumn(rssCursor, "maxid"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (rssCursor != null) {
                    rssCursor.close();
                    rssCursor = null;
                }
            }

            // 对是杂志的订阅号，在magazine和mag content list的表中查询maxid
            String magItemSql = "SELECT s.[columnid] cid ,max( mc.[itemid] ) maxid FROM subscribe s LEFT JOIN magazine m ON s.[columnid] = m.[mag_id] LEFT JOIN mag_content_list mc ON m.[mag_id] = mc.[columnid] WHERE m.[mag_id] <> 0 GROUP BY s.[columnid] ";

            Cursor magCursor = database.rawQuery(magItemSql, null);
            if (magCursor == null || magCursor.getCount() == 0) {
                if (magCursor != null) {
                    magCursor.close();
                }
            }
            try {
                while (magCursor.moveToNext()) {
                    magItemMap.put(getIntColumn(magCursor, "cid"), getIntColumn(magCursor, "maxid"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (magCursor != null) {
                    magCursor.close();
                    magCursor = null;
                }
            }
            // Both maps are always present under the keys "rss" and "magazine", even when empty.
            return subMaxItemMap;
        }

    }
    
    public void markPlaceholderContent(){
    	StringBuffer sql = new StringBuffer();
    	// Marks every content_list row of columnid -101 with image_url 1. deletePlaceholderContent
    	// then removes exactly the marked rows. saveContents resets image_url to 0 for articles it
    	// sees again, so a row re-saved between the two calls survives the delete.
    	sql.append("update ").append("content_list")
    	.append(" set image_url= 1 ")
    	.append("where columnid = -101");
    	synchronized(lock) {
	       database.execSQL(sql.toString());
   		}
    }
    public void deletePlaceholderContent(){
       // Deletes only rows still carrying the mark from markPlaceholderContent. Rows of that
       // column with any other image_url remain.
       String sql = "delete from  content_list where columnid = -101 and image_url= 1";
    	synchronized(lock) {
	       database.execSQL(sql);
  		}
    }
    public List<String> getImageFilePaths(){
    	List<String> list = new ArrayList<String>();
    	StringBuffer sql = new StringBuffer();
    	// DISTINCT and the IS NOT NULL filter give each stored biz_content_list image path once.
    	sql.append(" select distinct image_filepath  from biz_content_list where image_filepath is not null");
 	synchronized(lock) {
 		Cursor c = database.rawQuery(sql.toString(), null);
		// An empty table returns an empty list, never null. A read failure returns the paths read
		// so far.
		if (c == null || c.getCount() == 0) {
			if (c != null) {
				c.close();
				c = null;
			}
			return list;
		}		
		try {
			c.moveToFirst();
			do {
				list.add(getStringColumn(c, "image_filepath"));
			} while (c.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}		
		}	
		return list;
  		}
    }
    public void clearBizContentList(){
    	synchronized(lock) {
    		// Empties biz_content_list. getContentListAfter and loadPeriodicalHistory return empty
    		// lists afterwards.
    		database.delete("biz_content_list", null, null);
  		}
    }
    
    /**
     * Same projection rule as getIntColumn. periodical_id is read this way because the grouping
     * code compares it to three decimal places.
     */
    public double getDoubleValue(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }
    
    public int updateMagBaseInfo(ContentValues basevalues,int magId){
    	String[] whereArgs = { DateFormatUtils.formatInt(magId, "-1") };		
        synchronized(lock) {
        	// The magId argument is matched against mag_base_info.columnid. The return value is
        	// the number of rows changed.
        	return database.update("mag_base_info", basevalues, "columnid=?",whereArgs);
    	}
    	

    }
    
    public int updateMail(ContentValues values,String mailId) {

        // 需要更新的字段和值，不设置的字段不更新
        
        // where 语句后面的？将会被whereArgs中的值依次替代，因此whereArgs的长度应该和where语句后面的？号的数量一样，否则异常
        String[] whereArgs = { mailId };
        
        synchronized (lock) {
            
            // Only the mail whose mail_id matches is changed. Columns absent from values keep
            // their stored values.
            return database.update("mail", values, "mail_id=?", whereArgs);
        }
    }
    
    /**
     * 更新订阅号的提醒条数和时间，clearCount为true时清零提醒条数
     */
    public int updateRemindCount(List<Integer> techColumnIds,boolean clearCount){
    	if(techColumnIds!=null){
    		// The time stamp is formatted once before the loop, so every column updated in one
    		// call gets the same remind_rank_time.
    		String sql = "update subscribe set remind_count = remind_count+1,remind_rank_time='"
    				+DateFormatUtils.formatDate(DateFormatUtils.dateTimeFormat, new Date(),"")+"' where columnid = ?";
    		synchronized(lock) {
    			 for (Integer id :techColumnIds){
    	    		 try {
    	    			 // clearCount true zeroes remind_count without touching remind_rank_time.
    	    			 // false adds one and stamps the time. A failure on one id is printed and
    	    			 // the loop continues. A null list does nothing, and the method returns 0
    	    			 // in every case.
    	    			 if(clearCount){
    	    				 database.execSQL("update subscribe set remind_count = 0 where columnid = ?", new Object[]{String.valueOf(id.intValue())});
    	    			 }else{
    	    				 database.execSQL(sql, new Object[]{String.valueOf(id.intValue())});
    	    			 }
    				 } catch (SQLException e) {
    					 e.printStackTrace();
    				 }
    			 }
    		}
    	}
    	return 0;
    }
    /*
     * 向数据库中插入一条ImageCache的表
     */
    public long insertContentImageCache(ContentValues values) {
    	synchronized (lock) {

            // Returns the new row id, or -1 when the insert fails.
            return database.insert("content_image_cache", null, values);
             
        }
      }

    public List<SubscribeInfo> queryColumnsByCategory(String categoryId) {
        StringBuffer sb = new StringBuffer();
        sb.append("categoryid").append("=?");
        String selection = sb.toString();
        String[] selectionArgs = new String[] { categoryId };
        List<SubscribeInfo> subscribes = null;
        synchronized (lock) {
            // Selects all columns of the category. The result is null rather than an empty list
            // both when nothing matches and when a read throws, and isEmptyByType treats both the
            // same.
            Cursor cursor = database.query("column_base_info",
                    null, selection, selectionArgs, null, null, null);
            try {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    subscribes = new ArrayList<SubscribeInfo>();
                    do {
                        SubscribeInfo info = new SubscribeInfo();
                        info.setUrl(cursor.getString(cursor
                                .getColumnIndex("categoryid")));
                        info.setType(cursor.getInt(cursor
                                .getColumnIndex("columnid")));
                        info.setUnreadCount(cursor.getInt(cursor
                                .getColumnIndex("ispictureContent")));
                        info.setCategory(cursor.getString(cursor
                                .getColumnIndex("description")));
                        info.setRemark(cursor.getString(cursor
                                .getColumnIndex("expand")));
                        info.setSource(cursor.getString(cursor
                                .getColumnIndex("hotimgurl")));
                        info.setLink(cursor.getString(cursor
                                .getColumnIndex("image_url")));
                        info.setIcon(cursor.getString(cursor
                                .getColumnIndex("image_filepath")));
                        info.setName(cursor.getString(cursor
                                .getColumnIndex("title")));
                        info.setTag(cursor.getString(cursor
                                .getColumnIndex("service_logo")));
                        info.setImageUrl(cursor.getString(cursor
                                .getColumnIndex("url")));
                        // create_date goes to categoryId and Charge to modifyDate. getMagazine
                        // uses the same slots for the magazine table's create_date and charge.
                        info.categoryId = getStringColumn(cursor, "create_date");
                        info.modifyDate = getStringColumn(cursor, "Charge");
                        info.feeType = getIntColumn(cursor, "FeeModel");
                        subscribes.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                subscribes = null;
            } finally {
                cursor.close();
            }

            return subscribes;
        }
    }
    
    public List<String> queryCreateDates(String categoryId, int dateNum) {
        List<String> dates = null;
        synchronized (lock) {
            // Collects create_date of one category. The text 'null' and SQL NULL dates are both
            // left out by <>. The dateNum argument does not limit the result. The result is null
            // when nothing qualifies or a read fails.
            Cursor cursor = database.rawQuery("select create_date from column_base_info where create_date <> 'null' and categoryid = ?",
                    new String[] { categoryId });
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                return null;
            }
            try {
                dates = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    dates.add(getStringColumn(cursor, "create_date"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                dates = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return  dates;
        }
    }

    public SubscribeInfo queryColumnInfo(int columnId) {

        SubscribeInfo subscribeInfo = null;
        StringBuffer sb = new StringBuffer();

        sb.append("columnid").append("=?");
        String selection = sb.toString();

        String[] selectionArgs = new String[]{Integer.toString(columnId)};

        synchronized (lock) {

            // Loads one column through SubscribeColumns.COLUMNS, which must include every column
            // read below, such as hotimg_filepath, rank, menucount and Charge. If a read throws,
            // the partly filled subscribeInfo is still returned.
            Cursor cursor = database.query("column_base_info",
                    SubscribeColumns.COLUMNS, selection, selectionArgs, null, null, null);
            if (cursor == null)
                return null;
            try {
                // A missing column returns null. The finally still closes the cursor on this path.
                if (cursor.getCount() <= 0) {
                    return null;
                }
                cursor.moveToFirst();
                subscribeInfo = new SubscribeInfo();
                subscribeInfo.setType(cursor.getInt(cursor
                        .getColumnIndex("columnid")));
                subscribeInfo.setName(cursor.getString(cursor
                        .getColumnIndex("title")));
                subscribeInfo.setLink(cursor.getString(cursor
                        .getColumnIndex("image_url")));
                subscribeInfo.setIcon(cursor.getString(cursor
                        .getColumnIndex("image_filepath")));
                subscribeInfo.setSubtitle(cursor.getString(cursor
                        .getColumnIndex("hotimg_filepath")));
                subscribeInfo.setPriority(cursor.getInt(cursor
                        .getColumnIndex("rank")));
                subscribeInfo.setSortOrder(cursor.getInt(cursor
                        .getColumnIndex("subscribe_user_count")));
                subscribeInfo.setUrl(cursor.getString(cursor
                        .getColumnIndex("categoryid")));
                subscribeInfo.setCategory(cursor.getString(cursor
                                .getColumnIndex("description")));
                subscribeInfo.setUnreadCount(cursor.getInt(cursor
                                .getColumnIndex("ispictureContent")));
                // menucount goes to columnId, the reverse of insertColumns, which writes columnId
                // into menucount.
                subscribeInfo.setColumnId(cursor.getInt(cursor
                        .getColumnIndex("menucount")));
                subscribeInfo.feeType = cursor.getInt(cursor
                        .getColumnIndex("FeeModel"));
                subscribeInfo.modifyDate = cursor.getString(cursor
                        .getColumnIndex("Charge"));

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

            return subscribeInfo;
        }
    }

    /**
     * 加载历史消息
     */
    public List<ColumnArticles> loadPeriodicalHistory(int columnId, double periodicalId, int count) {

        Log.i("formatNameAndNumber", "请求历史===" + periodicalId);
        StringBuffer sb = new StringBuffer();
        // Mirror of getContentListAfter for older periodicals. The inner query takes the count
        // largest distinct periodical_id values below periodicalId, and the outer query returns
        // all their rows in ascending order. periodicalId is first rounded to three decimals, so
        // 12.34567 becomes 12.346.
        sb.append("   select * from biz_content_list where columnid = ").append(columnId)
                .append(" and periodical_id in( select distinct periodical_id from biz_content_list where columnid = ? and periodical_id < ")
                .append(Double.parseDouble(new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(periodicalId)))
                .append(" order by periodical_id  desc limit ").append(count).append(" ) order by periodical_id;");

        List<ColumnArticles> periodicalList = null;
        synchronized (lock) {
            Cursor cursor = database.rawQuery(sb.toString(),
                    new String[] { DateFormatUtils.formatInt(columnId, "-1") });
            // An empty result is a new empty list, never null.
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                periodicalList = new ArrayList<ColumnArticles>();
                return periodicalList;
            }
            try {
                periodicalList = new ArrayList<ColumnArticles>();
                cursor.moveToFirst();
                ColumnArticles periodicalInfo = null;

                double pid = -1;

                do {
                    // 遇到新的期号时开始新的一期
                    if (Double.parseDouble(new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(pid)) != Double.parseDouble(new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(getDoubleValue(cursor, "periodical_id")))) {
                        // pid stays -1 until the first row, so the first group opens without an
                        // empty one being flushed. Every later change of id flushes the finished
                        // group.
                        if (Double.parseDouble(new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(pid)) != -1) {
                            periodicalList.add(periodicalInfo);
                        }
                        periodicalInfo = new ColumnArticles();
                        periodicalInfo.articles = new ArrayList<Article>();
                        pid = Double.parseDouble(new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(getDoubleValue(cursor, "periodical_id")));
                    }

                    Article abstractInfo = new Article();
                    abstractInfo.columnId = getIntColumn(cursor,
                            "columnid");
                    abstractInfo.periodicalId = Double.parseDouble(new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(getDoubleValue(cursor, "periodical_id")));
                    abstractInfo.itemId = getIntColumn(cursor,
                            "itemid");
                    abstractInfo.title = getStringColumn(cursor,
                            "title");
                    abstractInfo.summary = getStringColumn(cursor, "summary");
                    abstractInfo.comeFrom = getStringColumn(cursor,
                            "comefrom");
                    abstractInfo.sourceLink = getStringColumn(cursor,
                            "sourcelink");
                    abstractInfo.pubDate = readLong(cursor, "pubdate");
                    abstractInfo.imageUrl = getStringColumn(cursor,
                            "image_url");
                    abstractInfo.imageFilePath = getStringColumn(cursor,
                            "image_filepath");
                    abstractInfo.contentFilePath = getStringColumn(cursor,
                            "content_filepath");
                    abstractInfo.mediaUrl = getStringColumn(cursor,
                            "media_url");
                    abstractInfo.contentType = getIntColumn(cursor,
                            "content_type");
                    abstractInfo.mediaType = abstractInfo.contentType;
                    periodicalInfo.updateTime = readLong(cursor,
                            "pubdate");
                    abstractInfo.content = getStringColumn(cursor, "content");

                    periodicalInfo.articles.add(abstractInfo);
                } while (cursor.moveToNext());
                // Adds the final group, which the loop leaves open. If reading throws, this add is
                // skipped.
                periodicalList.add(periodicalInfo);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            for (ColumnArticles periodicalInfo : periodicalList) {
                for (int i = 0; i < periodicalInfo.articles.size(); i++) {
                    Log.i("formatNameAndNumber", "22===" + periodicalInfo.articles.get(i).periodicalId);
                }
            }
            return periodicalList;
        }
    }

    public List<PeriodicalInfo> queryFavoriteContents(final int pageSize, int offset) {
        Cursor cursor = null;
        StringBuffer sb = new StringBuffer();
        // Pages favourited mag_content_list rows, newest favorite_date first. Offset 0 with
        // pageSize 20 gives the 20 most recent. The two numbers are appended as text.
        sb.append(" select ").append("itemid")
                .append(" , ").append("columnid")
                .append(" , ").append("title")
                .append(" , ").append("description")
                .append(" , ").append("image_url")
                .append(" , ").append("pubdate")
                .append(" , ").append("favorite_date")
                .append(" , ").append("image_filepath")
                .append(" from ").append("mag_content_list")
                .append(" where ").append("favorite")
                .append(" = ").append("1").append(" order by ")
                .append("favorite_date").append(" desc ")
                .append("Limit ").append(offset).append(" , ").append(pageSize);

        List<PeriodicalInfo> articleList = null;
        synchronized (lock) {
            cursor = database.rawQuery(sb.toString(), null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                // An empty page returns null, not an empty list.
                return null;
            }

            try {
                articleList = new ArrayList<PeriodicalInfo>();
                cursor.moveToFirst();
                do {
                    PeriodicalInfo articleInfo = new PeriodicalInfo();
                    // itemid goes to count, columnid to periodicalId, description to icon and
                    // image_filepath to author, the same slots getFavoriteContents fills for
                    // content_list.
                    articleInfo.setCount(getIntColumn(cursor, "itemid"));
                    articleInfo.setPeriodicalId(getIntColumn(cursor, "columnid"));
                    articleInfo.setTitle(getStringColumn(cursor, "title"));
                    articleInfo.setIcon(getStringColumn(cursor, "description"));
                    articleInfo.setCover(getStringColumn(cursor, "image_url"));
                    articleInfo.time = getStringColumn(cursor, "pubdate");
                    articleInfo.setAuthor(getStringColumn(cursor, "image_filepath"));
                    articleInfo.imageUrl = "mag";
                    articleInfo.updateTime = readLong(cursor, "favorite_date");

                    articleList.add(articleInfo);
                } while (cursor.moveToNext());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return articleList;
        }
    }

    /**
     * 获取当前期刊的文章列表
     */
    public List<ArticleEntry> queryMagazineContents(int columnId, int offset,
                                                    int count) {
        StringBuffer sb = new StringBuffer();
        // Pages one column's mag_content_list rows, highest itemid first. Offset and count are
        // appended as text, and the column id is bound.
        sb.append(" select ").append(" * ").append(" from ")
                .append("mag_content_list")
                .append(" where columnid = ?")
                .append(" order by ").append("itemid")
                .append(" desc Limit ").append(offset).append(" , ")
                .append(count);

        Cursor cursor = null;
        List<ArticleEntry> articleList = new ArrayList<ArticleEntry>();
        synchronized (lock) {
            cursor = database.rawQuery(sb.toString(), new String[]{DateFormatUtils.formatInt(columnId, "")});
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                // An empty page returns null even though an empty list was created above.
                return null;
            }
            try {
                cursor.moveToFirst();
                do{
                    ArticleEntry magazineContentInfo = new ArticleEntry();
                    magazineContentInfo.columnId = getIntColumn(cursor,
                            "columnid");
                    // the list's readers open the magazine by sourceId, the reader's by columnId
                    magazineContentInfo.sourceId = magazineContentInfo.columnId;
                    magazineContentInfo.title = getStringColumn(cursor,
                            "title");
                    magazineContentInfo.description = getStringColumn(cursor,
                            "description");
                    magazineContentInfo.imageUrl = getStringColumn(cursor,
                            "image_url");
                    magazineContentInfo.imageFilePath = getStringColumn(cursor,
                            "image_filepath");
                    magazineContentInfo.contentFilePath = getStringColumn(cursor,
                            "content_filepath");
                    magazineContentInfo.unread = getIntColumn(cursor,
                            "unread");
                    magazineContentInfo.itemId = getIntColumn(cursor,
                            "itemid");
                    magazineContentInfo.favorite = getIntColumn(cursor,
                            "favorite");
                    magazineContentInfo.favoriteDate = readLong(cursor,
                            "favorite_date");
                    magazineContentInfo.comeFrom = getStringColumn(cursor, "comefrom");
                    magazineContentInfo.pubDate = getStringColumn(cursor,
                            "pubdate");
                    magazineContentInfo.id = getIntColumn(cursor, "itemid");
                    // The is_html column supplies contentType, so it is the HTML flag rather than
                    // a media type.
                    magazineContentInfo.contentType = getIntColumn(cursor, "is_html");
                    articleList.add(magazineContentInfo);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return articleList;
        }
    }

    /**
     * 查找资讯
     */
    public List<SubscribeInfo> searchColumnsAndMagazines(String columnKeyWord, String magPinyin, String s) {
        // Runs one query over service columns (categoryid 2000000000) only. columnKeyWord is
        // matched against title and magPinyin against pinyin. The third argument plays no part in
        // the query.
        String columnSql = "select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid from column_base_info as c where  c.categoryid=2000000000 and (c.title like ?  or  c.pinyin like ? )";

        synchronized (lock) {
            Cursor cursor = database.rawQuery(columnSql, new String[]
                    {"%" + columnKeyWord + "%", "%" + magPinyin + "%"});
            List<SubscribeInfo> columnsAndMagazinesList = new ArrayList<SubscribeInfo>();
            try {
                cursor.moveToFirst();
                Log.i("queryColumnAndMagazine", "" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    do {
                        SubscribeInfo searchInfo = new SubscribeInfo();
                        searchInfo.setType(cursor.getInt(cursor
                                .getColumnIndex("columnid")));
                        searchInfo
                                .setCategory(cursor.getString(cursor
                                        .getColumnIndex("column_desc")));
                        searchInfo
                                .setLink(cursor.getString(cursor
                                        .getColumnIndex("column_image_url")));
                        searchInfo.setIcon(cursor.getString(cursor
                                .getColumnIndex("column_image_filepath")));
                        searchInfo.setName(cursor.getString(cursor
                                .getColumnIndex("title")));
                        searchInfo.setImageUrl(cursor.getString(cursor
                                .getColumnIndex("url")));
                        searchInfo.setAuthor(cursor.getString(cursor
                                .getColumnIndex("pinyin")));
                        // categoryid goes to url and url to imageUrl, and every hit gets position
                        // 2, the service marker.
                        searchInfo.setUrl(getStringColumn(cursor
                                , "categoryid"));
                        searchInfo.position = 2;
                        columnsAndMagazinesList.add(searchInfo);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            return columnsAndMagazinesList;
        }

    }

    public void updateMagazine(int magId, ContentValues contentValues) {

        // A null contentValues is ignored. Otherwise the row with this mag_id is updated, and
        // nothing happens when no row matches.
        if (contentValues != null) {
            synchronized (lock) {
                database.update(" magazine", contentValues,
                        "mag_id=?",
                        new String[]{magId + ""});
            }
        }
    }

    /**
     * 更新item size大小
     *
     * @param size   增加的大小
     * @param itemId 条目id
     */
    public void updateItemSize(int size, String itemId) {

        StringBuffer sb = new StringBuffer();
        // size is added to the stored value. A stored 40 with size 15 becomes 55. The item is
        // matched by itemid in mag_content_list.
        sb.append("update ").append("mag_content_list")
                .append(" set size=size+?")
                .append("where itemid = ?");

        synchronized (lock) {
            database.execSQL(sb.toString(),
                    new Object[]{size, itemId});
        }
    }

    /**
     * 更新分类封面
     *
     * @param categoryImagePath 封面图片路径
     */
    public void updateCategoryImage(String categoryImagePath, String categoryId) {
        ContentValues values = new ContentValues();
        values.put("image_filepath", categoryImagePath);
        String where = "categoryid = ?";
        String[] selectionArgs = new String[]{categoryId};

        synchronized (lock) {
            // Sets the cover path on every column_category row with this categoryid.
            database.update(" column_category", values,
                    where, selectionArgs);
        }
    }

    public void insertMagazines(List<MagazineInfo> magazines) {
        synchronized (lock) {
            database.beginTransaction();
            try {
                for (int i = 0; i < magazines.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("mag_id",
                            magazines.get(i).id);
                    values.put("mag_name",
                            magazines.get(i).name);
                    // pinyin is put twice, and the later put of the magazine's pinyin replaces
                    // this "" because ContentValues keeps one value per key.
                    values.put("pinyin", "");
                    values.put("categoryid",
                            magazines.get(i).categoryId);
                    values.put("image_url",
                            magazines.get(i).logoUrl);
                    values.put("description",
                            magazines.get(i).description);
                    // pictureFlag goes into modifydate. getOfflineDownloadList, getMagazines and
                    // hasSubscriptions exclude magazines whose modifydate is the text '1'.
                    values.put("modifydate",
                            magazines.get(i).pictureFlag);
                    values.put("image_filepath",
                            magazines.get(i).imageFilePath);
                    values.put("fee_type",
                            magazines.get(i).feeType);
                    values.put("charge",
                            magazines.get(i).charge);
                    values.put("md_5",
                            magazines.get(i).contentHash);
                    values.put("pinyin",
                            magazines.get(i).pinyin);
                    values.put("create_date",
                            magazines.get(i).createDate);
                    values.put("paycode", magazines
                            .get(i).payCode);
                    values.put("FeeModel", magazines.get(i).feeModel);
                    database.insert(" magazine", null, values);
                }
                // Commit happens only after every magazine has been inserted. An exception rolls
                // the whole batch back.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * 清空new标志
     *
     * @param isDiscoverClick 为true时清空默认分类以外栏目的标志
     */
    public void clearNewFlags(boolean isDiscoverClick) {
        // false clears isNew only on service columns (categoryid = 2000000000), and true clears it
        // on all other columns. The category id is written into the clause as a literal, so no
        // argument is bound.
        String OPERATOR = "=";
        if (isDiscoverClick) {
            OPERATOR = "<>";
        }
        synchronized (lock) {
            try {
                ContentValues values = new ContentValues();
                values.put("isNew", 0);
                database.update("column_base_info",
                        values, "categoryid" + OPERATOR + "2000000000",
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据id删除期刊
     *
     * @param magIds 期刊id
     */
    public void deleteMagazines(String[] magIds) {

        if (magIds != null && magIds.length > 0) {

            int len = magIds.length;
            synchronized (lock) {
                try {
                    // All deletes share one transaction, and an exception rolls every one of them
                    // back. Only magazine rows are removed. subscribe, mag_base_info and
                    // mag_content_list keep their rows for these ids.
                    database.beginTransaction();
                    int count = 0;

                    for (int i = 0; i < len; i++) {
                        String[] arg = new String[]{magIds[i]};
                        int result = database.delete(
                                " magazine",
                                "mag_id = ?", arg);
                        // count tallies exact single-row deletes and is not reported to the
                        // caller.
                        count += result == 1 ? 1 : 0;
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 删除缓存的图片记录和未收藏的内容
     *
     * @param fileNameList 要删除图片缓存的itemid
     * @return 是否成功
     */
    public boolean deleteUnfavoritedContent(List<String> fileNameList,
                                            int serviceId) {
        boolean isSucceeded = false;
        synchronized (lock) {
            database.beginTransaction();
            try {
                // Removes mag_content_image_cache rows for the given item ids before the content
                // rows they belong to.
                for (String fileName : fileNameList) {
                    String[] args = new String[]{fileName};
                    database.delete(
                            "mag_content_image_cache",
                            "itemid=?", args);
                }

                // Deletes every unfavourited mag_content_list row of subscriptions whose
                // offline_download equals serviceId. serviceId is concatenated into the SQL as an
                // int.
                database.execSQL("delete from "
                        + "mag_content_list"
                        + " where favorite = 0 " + "and columnid in("
                        + "select columnid from "
                        + "subscribe"
                        + " where offline_download = " + serviceId + ")");

                database.setTransactionSuccessful();
                // true is set only after commit is marked, so the result is true only when both
                // steps finished. On failure everything is rolled back and false is returned.
                isSucceeded = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSucceeded = false;
            } finally {
                database.endTransaction();
            }
        }
        return isSucceeded;
    }

    public int updateSubscribe(ContentValues values) {

        int count = -2;
        synchronized (lock) {
            // There is no where clause, so the values apply to every subscribe row. The return
            // value is how many rows changed.
            count = database.update("subscribe", values,
                    null, null);
        }
        return count;
    }

    public int updateMagazineById(ContentValues values, int magazineId) {
        String whereClause = "mag_id=?";
        String[] whereArgs = new String[]{DateFormatUtils.formatInt(magazineId, "-1")};
        synchronized (lock) {
            // The magazine is matched by mag_id, and the number of updated rows is returned.
            return database.update(" magazine", values,
                    whereClause, whereArgs);
        }
    }

    public int updateContentByImageUrl(ContentValues values, String imageUrl) {
        String whereClause = "image_url=?";
        String[] whereArgs = new String[]{imageUrl};
        synchronized (lock) {
            // Every biz_content_list row sharing this image_url is updated, not just one.
            return database.update("biz_content_list", values,
                    whereClause, whereArgs);
        }
    }

    /**
     * Same projection rule as getIntColumn, for columns holding longs such as dates.
     */
    public long readLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }


    public long insertContentImageCache(List<ContentValues> contents) {
        long len = 0;
        synchronized (lock) {
            try {
                // Every row is inserted in one transaction with no catch. An exception rolls the
                // batch back and propagates. The returned len stays 0 whatever is inserted.
                database.beginTransaction();
                for (ContentValues value : contents) {
                    database.insert(
                            "content_image_cache", null,
                            value);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return len;
    }

    /**
     * 查询未收藏文章的itemid
     *
     * @return itemid列表
     */
    public List<String> queryUnfavoritedItemIds(int serviceId) {
        // Item ids of unfavourited content_list rows in subscriptions with offline_download =
        // serviceId. serviceId is concatenated as an int. An empty list is returned when none
        // match.
        String sql = "select itemid from " + "content_list"
                + " where favorite = 0 " + "and columnid in("
                + "select columnid from " + "subscribe"
                + " where offline_download = " + serviceId + ")";
        Cursor cursor = null;
        List<String> itemIds = new ArrayList<String>();
        synchronized (lock) {
            cursor = this.database.rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    String itemId = cursor.getString(cursor
                            .getColumnIndex("itemid"));

                    itemIds.add(itemId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return itemIds;
        }
    }

    public List<ItemInfo> queryItemsWithoutFile(int columnId, int serviceId) {
        Cursor cursor = null;
        StringBuffer sb = new StringBuffer();
        // Like getContentsWithoutDetail but without the itemid upper bound, so each call starts
        // again from the highest itemid. The same ten rows come back until their content_filepath
        // is filled.
        sb.append("columnid").append("=?")
                .append(" AND content_filepath is NULL");
        String selection = sb.toString();
        String[] selectionArgs = new String[]{DateFormatUtils.formatInt(columnId, "-1")};

        String table = "content_list";
        // serviceId 1 switches to mag_content_list, and any other value reads content_list.
        if (serviceId == 1) {
            table = "mag_content_list";
        }

        String[] column = new String[]{"columnid",
                "image_url", "itemid"};
        String groupBy = null;
        String having = null;
        String orderBy = "itemid desc";
        String limit = "0,10";
        synchronized (lock) {
            cursor = this.database.query(table, column, selection,
                    selectionArgs, groupBy, having, orderBy, limit);

            List<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
            try {
                while (cursor.moveToNext()) {
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.columnId = cursor.getInt(cursor
                            .getColumnIndex("columnid"));
                    itemInfo.serialId = cursor.getInt(cursor
                            .getColumnIndex("itemid"));
                    itemInfo.thumbnail = cursor.getString(cursor
                            .getColumnIndex("image_url"));
                    itemInfos.add(itemInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return itemInfos;
        }
    }


	/**
	 * Pages one column's content_list rows by itemid descending. Offset 10 with count 10 yields
	 * LIMIT 10 , 10, the second page of ten. An empty page returns null.
	 */
	@SuppressWarnings("resource")
	public List<PeriodicalInfo> queryContentList(int columnid, int offset, int count) {

		StringBuffer sql = new StringBuffer()
		.append(" select ").append(" * ").append(" from ").append("content_list")
		.append(" where columnid = ?")
		.append(" order by ").append("itemid")
		.append(" desc Limit ").append(offset).append(" , ").append(count);
		Cursor cursor = null;
		List<PeriodicalInfo> mList = null;

		synchronized (lock) {
			cursor = database.rawQuery(sql.toString(), new String[] { DateFormatUtils.formatInt(columnid, "") });
			if (cursor == null || cursor.getCount() == 0) {

				if (cursor != null) {
					cursor.close();
				}
				return null;
			} else {
				mList = new ArrayList<PeriodicalInfo>();
				try {
					cursor.moveToFirst();
					do {
						PeriodicalInfo mInfo = new PeriodicalInfo();
						// Fills both the named fields and, through the next lines, the generic id,
						// count and level slots from the same columns.
						mInfo.columnId = getIntColumn(cursor, "columnid");
						mInfo.title = getStringColumn(cursor, "title");
						mInfo.description =  getStringColumn(cursor, "description");
						mInfo.sourceLink =  getStringColumn(cursor, "sourcelink");
						mInfo.pubDate =  getStringColumn(cursor, "pubdate");
						mInfo.imageUrl =  getStringColumn(cursor, "image_url");
						mInfo.imageFilePath =  getStringColumn(cursor, "image_filepath");
						mInfo.contentFilePath = getStringColumn(cursor, "content_filepath");
						mInfo.unread = getIntColumn(cursor, "unread");
						mInfo.itemId = getIntColumn(cursor, "itemid");
						mInfo.comeFrom = getStringColumn(cursor, "comefrom");
						mInfo.favoriteDate = readLong(cursor, "favorite_date");
						mInfo.cacheType = getIntColumn(cursor, "cache_type");
						mInfo.favorite = getIntColumn(cursor, "favorite");
						mInfo.isPictureContent = getIntColumn(cursor, "ispictureContent");
						// the list reads the item id as id and count, the picture flag as level
						mInfo.id = mInfo.count = mInfo.itemId;
						mInfo.level = mInfo.isPictureContent;
						mList.add(mInfo);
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
		return mList;
	}

	public List<SubscribeInfo> queryMagazinesByCategory(String categoryId){
		Cursor mCursor = null;
		StringBuffer selection = new StringBuffer().append("categoryid").append("=?");
		String[] selectionArgs = {categoryId};
		StringBuffer orderBy = new StringBuffer().append("modifydate").append(" asc");
		List<SubscribeInfo> mList = null;

		synchronized(lock){
			// Returns the category's magazines in modifydate ascending order. The result is null
			// when none exist or reading throws, which isEmptyByType counts as empty.
			mCursor = database.query(" magazine", null, selection.toString(), selectionArgs ,null, null, orderBy.toString());
			try {
				mCursor.moveToFirst();
				if(mCursor.getCount() > 0){//有数据
					mList = new ArrayList<SubscribeInfo>();
					do{
						SubscribeInfo mInfo = new SubscribeInfo();
						mInfo.setCategoryKey(getStringColumn(mCursor,
								"categoryid"));//此时用于存储categoryid
						mInfo.setType(getIntColumn(mCursor,
								"mag_id"));
						mInfo.setCategory(getStringColumn(mCursor,"description"));
						mInfo.setLink(getStringColumn(mCursor,
								"image_url"));
						mInfo.setIcon(getStringColumn(mCursor,
								"image_filepath"));
						mInfo.setName(getStringColumn(mCursor,
								"mag_name"));
						mInfo.setSummary(getStringColumn(mCursor,"modifydate"));
						mInfo.categoryId = getStringColumn(mCursor,
								"create_date");
						// The mapping matches getMagazine, including fee_type to rank and md_5 to
						// hotImageUrl.
						mInfo.rank = getIntColumn(mCursor,
								"fee_type");
						mInfo.feeType = getIntColumn(mCursor,
								"FeeModel");
						mInfo.modifyDate = getStringColumn(
								mCursor, "charge");
						mInfo.hotImageUrl = getStringColumn(
								mCursor, "md_5");
						mInfo.updateDate = getStringColumn(
								mCursor, "paycode");
						mList.add(mInfo);
					}while(mCursor.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}finally{
				mCursor.close();
			}
			return mList;
		}
	}



	public void close2() {
		synchronized (lock) {
			// Closes the shared handle but leaves database and db referring to it. openDatabase
			// must run again before any further query.
			if (database != null) {
				database.close();
			}
		}
	}


	/**
	 *更新栏目图片 路径
	 * @param path
	 * @param columnid
	 */
	public void updateColumnImagePath(String path, String columnid){

		// A null path is stored as "", so later reads through getStringColumn see "" either way.
		String imagePath = path == null? "" : path;
		ContentValues mValues = new ContentValues();
		mValues.put("image_filepath", imagePath);
		String where = "columnid = ?";
		String[] mColumns = {columnid};
		synchronized(lock){
			database.update("column_base_info", mValues,where, mColumns);
		}
	}

	/**
	 * 获取订阅列表及服务列表
	 * @param mList
	 */
	public void loadSubscriptions(List<MixedInfo> mList, boolean subscribe){

		// Used when subscribe is true. State-0 subscriptions come in categorysort order, each
		// left-joined to column_base_info and magazine.
		String sql4LeftOuterJion2 = "SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , c.[ispictureContent] c_ispicture"
				+ " , c.[hotimgurl] c_hotimgurl , c.[hotimg_filepath] c_hotimg_filepath"
				+ " , c.[service_logo] c_service_logo , c.[ispictureContent] c_ispictureContent"
				+ ", c.[categoryid] c_categoryid, s.[last_item_id] c_lastitemid, c.[image_url] c_image_url"
				+ ", c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, c.[FeeModel] c_FeeModel"
				
				+ ", m.[categoryid] m_categoryid, m.[mag_id] m_magid"
				+ ", m.[mag_name] m_magname, m.[image_url] m_imageurl, m.[image_filepath] m_imagefilepath"
				+ ", m.[fee_type] m_feetype, m.[new_data] m_newdata, m.[description] m_description"
				+ ", m.[lastest_columnid] m_lastid, m.[pinyin] m_pinyin, m.[FeeModel] m_FeeModel, m.[modifydate] m_ispicture"
				
				+ ", s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, s.[categorysort] s_sort FROM subscribe s"
				+ " LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid]"
				+ " LEFT JOIN magazine m ON s.[columnid] = m.[mag_id]"
				+ " WHERE s.state = 0 ORDER BY  s.categorysort ";
		
		
		// Used when subscribe is false. It has the same columns, apart from where m.FeeModel sits
		// in the list, but orders by c.categoryid descending. Magazine-only rows, whose
		// c.categoryid is NULL, come last.
		String sql4LeftOuterJion = "SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , c.[ispictureContent] c_ispicture"
				+ " , c.[hotimgurl] c_hotimgurl , c.[hotimg_filepath] c_hotimg_filepath"
				+ " , c.[service_logo] c_service_logo , c.[ispictureContent] c_ispictureContent"
				+ ", c.[categoryid] c_categoryid, s.[last_item_id] c_lastitemid, c.[image_url] c_image_url"
				+ ", c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, c.[FeeModel] c_FeeModel"
				
				+ ", m.[categoryid] m_categoryid, m.[mag_id] m_magid"
				+ ", m.[mag_name] m_magname, m.[image_url] m_imageurl, m.[image_filepath] m_imagefilepath"
				+ ", m.[fee_type] m_feetype, m.[new_data] m_newdata, m.[description] m_description"
				+ ", m.[lastest_columnid] m_lastid, m.[pinyin] m_pinyin, m.[modifydate] m_ispicture, m.[FeeModel] m_FeeModel"
				
				+ ", s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, s.[categorysort] s_sort FROM subscribe s"
				+ " LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid]"
				+ " LEFT JOIN magazine m ON s.[columnid] = m.[mag_id]"
				+ " WHERE s.state = 0 ORDER BY  c.categoryid desc";

		String sql = "";
		if (subscribe) {
			sql = sql4LeftOuterJion2;
		} else {
			sql = sql4LeftOuterJion;
		}
		// Rows are appended to the caller's mList, which is not cleared first.
		synchronized(lock){
			Cursor mCursor = database.rawQuery(sql,null);
			try {
				if(mCursor != null && mCursor.getCount() != 0){//有数据
					while(mCursor.moveToNext()){
						String c_columnid = "";
						String c_title = "";
						String m_magid = "";
						String m_magname = "";

						c_columnid = this.getStringColumn(mCursor,"c_columnid");
						m_magid = this.getStringColumn(mCursor,"m_magid");
						c_title = this.getStringColumn(mCursor,"c_title");
						m_magname = this.getStringColumn(mCursor,"m_magname");

						// A row with neither a column nor a magazine match is skipped.
						if ("".equals(c_columnid) && "".equals(m_magid)) {
							continue;
						}

						// A row whose column title and magazine name are both empty is also
						// skipped, even when an id exists.
						if ("".equals(c_title) && "".equals(m_magname)) {
							continue;
						}

						MixedInfo mInfo = new MixedInfo();
						if (!"".equals(c_columnid)) {//栏目id不为空则获取栏目，否则获取杂志
							 mInfo.id2 = getIntColumn(mCursor,
										"c_columnid");
										mInfo.title = getStringColumn(mCursor,
												"c_title");
										mInfo.imageUrl = getStringColumn(mCursor,
												"c_image_url");
										mInfo.imageFilePath = getStringColumn(mCursor,
												"c_image_filepath");
										mInfo.hotImageUrl = getStringColumn(
												mCursor,
												"c_hotimgurl");
										mInfo.sourceName = getStringColumn(
												mCursor,
												"c_service_logo");
										mInfo.hotImageFilePath = getStringColumn(
												mCursor,
												"c_hotimg_filepath");
										mInfo.pictureContent = getIntColumn(
												mCursor,
												"c_ispictureContent");
										mInfo.lastItemId = getIntColumn(mCursor,
												"c_lastitemid");
										mInfo.categoryId = getStringColumn(
												mCursor,
												"c_categoryid");
										mInfo.extraFlags = getIntColumn(
												mCursor,
												"c_FeeModel");
										mInfo.column = true; //是否是订阅
										mInfo.extraCount = getIntColumn(mCursor,
												"s_remind_count");//提醒次数
										
						}else if (!"".equals(m_magid)){//获取杂志
							 mInfo.categoryId = getStringColumn(mCursor,
										"m_categoryid");
								mInfo.id2 = getIntColumn(mCursor,
										"m_magid");
								mInfo.title = getStringColumn(mCursor,
										"m_magname");
								mInfo.hotImageUrl = getStringColumn(
										mCursor,
										"m_imageurl");
								// For a magazine, image_url fills both hotImageUrl and imageUrl.
								mInfo.imageUrl = getStringColumn(mCursor,
										"m_imageurl");
								mInfo.extraFlags = getIntColumn(mCursor,
										"m_FeeModel");
								mInfo.imageFilePath = getStringColumn(
										mCursor,
										"m_imagefilepath");
								mInfo.description = getStringColumn(
										mCursor,
										"m_description");
								mInfo.feeType = getIntColumn(
										mCursor,
										"m_feetype");
								mInfo.newData = getIntColumn(mCursor,
										"m_newdata");
								mInfo.lastItemId = getIntColumn(mCursor,
										"m_lastid");
								mInfo.modifyDate = getStringColumn(
										mCursor, "m_ispicture");
								mInfo.column = false;
								mInfo.extraCount = getIntColumn(mCursor, "s_remind_count");
						}
						// Columns get the normal view and magazines the higher one, because
						// column is set per branch above.
						mInfo.viewMode = mInfo.column? ViewMode.VIEW_NORMAL : ViewMode.VIEW_HIGHER;
						mInfo.filterType = FilterType.SUBSCRIBE;
						// categoryId was set from getStringColumn in whichever branch ran, so it
						// is never null and equals cannot throw. Rows of category 2000000000 are
						// tagged SERVICE and all others stay SUBSCRIBE.
						if (mInfo.categoryId.equals("2000000000")) {
							mInfo.filterType = FilterType.SERVICE;
						}
						mList.add(mInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(mCursor != null){
					mCursor.close();
				}
			}
		}
	}

	/**
	 * 更新上次获取的表格 最新id
	 * @param columnId
	 * @param lastId
	 * @return
	 */
	public int updateLastItemId(int columnId, int lastId){
		int update = 0;
		synchronized (lock) {
			ContentValues val = new ContentValues();
			// Records the newest article id fetched for a column. The return value is the rows
			// updated, and it stays 0 if the update throws.
			val.put("last_item_id", Integer.valueOf(lastId));
			String columnIdString = DateFormatUtils.formatInt(columnId,"-1");
			try {
				update = database.update("subscribe", val,
						"columnid= ?",
						new String[] { columnIdString });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return update;
	}

	public int updateMagContentItem(ContentValues cv, int itemId) {
		String itemId1 = DateFormatUtils.formatInt(itemId,"-1");

		synchronized(lock){
			// Updates the magazine article with this itemid and returns how many rows changed.
			return database.update("mag_content_list", cv, "itemid=?", new String[] {itemId1});
		}
	}

	public NamedEntity getAccount(){
		NamedEntity mAccount = null;
		synchronized(lock){
			// Reads every account row into the same NamedEntity, so with several rows the last one
			// in cursor order is returned. name goes to title, password to description and cookie
			// to link. An empty table gives null.
			Cursor mCursor = database.query("account", AccountColumns.COLUMNS, null, null, null, null, null);
			try {
				if(mCursor != null && mCursor.getCount() != 0){
					mAccount = new NamedEntity();
					mCursor.moveToFirst();
					do {
						mAccount.setId(getIntColumn(mCursor, "_id"));
						mAccount.setTitle(getStringColumn(mCursor, "name"));
						mAccount.setDescription(getStringColumn(mCursor, "password"));
						mAccount.setLink(getStringColumn(mCursor, "cookie"));
					} while (mCursor.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(mCursor != null){
					mCursor.close();
				}
			}
			return mAccount;
		}
	}


	public String getPeriodicalIds(int columnid, int maxItemid, int count){
		// Selects up to count distinct periodical_id values of the column below maxItemid. There
		// is no ORDER BY, so which ids are chosen and their order follow SQLite's scan.
		StringBuffer sql = new StringBuffer()
		.append(" select distinct periodical_id from biz_content_list where  columnid = ? and periodical_id < ")
		.append(maxItemid)
		.append(" limit ").append(count);

		Cursor cursor = null;
		String ids = "";

		synchronized (lock) {
			cursor = database.rawQuery(sql.toString(), new String[] { DateFormatUtils.formatInt(columnid,"-1") });
			// Returns "" when nothing matches, so callers see the same empty string as for an
			// empty join.
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return "";
			} else {
				StringBuffer mIdBuffer = new StringBuffer();
				// Pattern "#" prints no decimals and rounds any fraction. 12.6 becomes 13 and 12.4
				// becomes 12. Ids 101, 102 and 103 join as 101,102,103.
				DecimalFormat decimalFormat = new DecimalFormat("#");
				try {
					cursor.moveToFirst();
					do {
						double periodicalId = getDoubleValue(cursor, "periodical_id");
						// Ids are joined with commas, in cursor order.
						if (mIdBuffer.length() > 0) {
							mIdBuffer.append(",");
						}
						mIdBuffer.append(decimalFormat.format(periodicalId));
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				ids = mIdBuffer.toString();
			}
		}
		return ids;
	}

	public String getStringColumn(Cursor cursor, String columnsName) {
		// The value is read twice. A SQL NULL becomes "", which the many "".equals tests in this
		// class rely on. The column must be in the projection, as for getIntColumn.
		return cursor.getString(cursor
				.getColumnIndex(columnsName)) != null ? cursor
				.getString(cursor.getColumnIndex(columnsName)) : "";
	}

	/**
	 * 获取未收藏的简报id
	 * @param columnId  订阅表中 offline_download 的取值
	 * @return
	 */

	public List<String> getUnfavoritedItemIds(int columnId) {

		// Same as queryUnfavoritedItemIds but over mag_content_list. The argument is the
		// offline_download value and is concatenated as an int.
		String itemIds = "select itemid from mag_content_list where favorite = 0 and columnid in(select columnid from subscribe where offline_download = " + columnId +")";
		Cursor cursor = null;
		List<String> mList = null;

		synchronized (lock) {
			cursor = database.rawQuery(itemIds, null);
			mList = new ArrayList<String>();
			try {
				while(cursor.moveToNext()){
					mList.add(cursor.getString(cursor.getColumnIndex("itemid")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return mList;
	}

	public List<ContactComparator> searchAll(String content){
		List<ContactComparator> mList = new ArrayList<ContactComparator>();

		Cursor hecontactCuror = null;
		synchronized (lock){
			// Single-keyword variant of the three-argument searchAll, running on database instead
			// of db. content is matched as %content% against name and pinyin of both contact
			// tables.
			hecontactCuror =  database.rawQuery("select c.contactId, c.name, c.pinyin , c.firstnameword  from "
					+ "he_contacts" + " as c where   c.name like ?  or  c.pinyin like ? ", new String[]{"%"+content+"%", "%"+content+"%"});

			try {
				if(hecontactCuror != null && hecontactCuror.getCount() > 0){
					while(hecontactCuror.moveToNext()){
						HeContactInfo info = new HeContactInfo();

						info.contactId = hecontactCuror.getString(0);
						info.name = hecontactCuror.getString(1);
						info.pinyin = hecontactCuror.getString(2);
						info.firstnameword = hecontactCuror.getString(3);
						// he_contacts hits are tagged 10086, as in the three-argument searchAll.
						mList.add(new ContactComparator(10086,  info));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				hecontactCuror.close();
			}


			/**
			 * 进行联系人搜索
			 */

			Cursor contactcursor = null;

				// contacts rows are matched on name or pinyin only, not first_spell, and tagged 1.
				contactcursor = database.rawQuery("select c.belong, c.name, c.email, c.pinyin , c.first_spell , c.number  from "
						+ "contacts" + " as c where   c.name like ?  or  c.pinyin like ? ",
						new String[]{"%"+content+"%", "%"+content+"%"});
				try {

					if (contactcursor != null && contactcursor.getCount() > 0) {// 有数据
						while (contactcursor.moveToNext()) {
							ContactItem mInfo = new ContactItem();
							mInfo.owner = contactcursor.getString(contactcursor
									.getColumnIndex("belong"));
							mInfo.name = contactcursor.getString(contactcursor
									.getColumnIndex("name"));
							mInfo.phone = contactcursor.getString(contactcursor
									.getColumnIndex("number"));
							mInfo.email = contactcursor.getString(contactcursor
									.getColumnIndex("email"));
							mInfo.pinyin = contactcursor.getString(contactcursor
									.getColumnIndex("pinyin"));
							mInfo.pinyinInitials = contactcursor.getString(contactcursor
									.getColumnIndex("first_spell"));
							mList.add(new ContactComparator(1, mInfo));

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					contactcursor.close();
				}

			Cursor cursor4Column = null;//栏目cursor

			// Subscribed non-service columns are matched on title only and tagged 2. categoryid
			// goes to categoryKey here rather than to categoryId.
			cursor4Column = database.rawQuery("select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid from column_base_info as c, subscribe as s where  c.columnid = s.columnid  and s.state=0 and c.categoryid<>2000000000 and c.title like ?",
					new String[]{"%" + content + "%"});

			try {
				cursor4Column.moveToFirst();
				Log.i("queryColumnAndMagazine", cursor4Column.getCount() + "");
				if (cursor4Column.getCount() > 0) {// 有数据
					do {
						SubscribeInfo mInfo = new SubscribeInfo();
						mInfo.setType(cursor4Column.getInt(cursor4Column
								.getColumnIndex("columnid")));
						mInfo.setCategory(cursor4Column
								.getString(cursor4Column
										.getColumnIndex("column_desc")));
						mInfo.setLink(cursor4Column.getString(cursor4Column
								.getColumnIndex("column_image_url")));
						mInfo.setIcon(cursor4Column.getString(cursor4Column
								.getColumnIndex("column_image_filepath")));
						mInfo.setName(cursor4Column.getString(cursor4Column
								.getColumnIndex("title")));
						mInfo.setUrl(cursor4Column.getString(cursor4Column
								.getColumnIndex("url")));
						mInfo.setAuthor(cursor4Column.getString(cursor4Column
								.getColumnIndex("pinyin")));
						mInfo.setCategoryKey(getStringColumn(cursor4Column,
								"categoryid"));
						mInfo.position = 0;
						mList.add(new ContactComparator(2, mInfo));
					} while (cursor4Column.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor4Column.close();
			}

			Cursor cursor4Magazine = null;

			// Subscribed magazines are matched on mag_name only, in modifydate ascending order.
			cursor4Magazine = database.rawQuery(
					"select m.mag_name,  m.mag_id, m.description as mag_desc, "
							+ "m.image_url as mag_image_url, m.image_filepath as mag_filepath,m.modifydate as mag_modifydate,"
							+" m.charge, m.fee_type,  m.pinyin,m.categoryid from magazine as m , subscribe as s where   m.mag_id = s.columnid"
							+ "  and s.state=0 and  m.mag_name like ? order by m.modifydate asc",
					new String[]{"%" + content + "%"});

			try {
				cursor4Magazine.moveToFirst();
				int count = cursor4Magazine.getCount();
				if (count > 0) {// 有数据

					do {
						SubscribeInfo mInfo = new SubscribeInfo();

						mInfo.setType(getIntColumn(cursor4Magazine,
								"mag_id"));
						mInfo.setCategory(getStringColumn(cursor4Magazine,
								"mag_desc"));
						mInfo.setLink(getStringColumn(cursor4Magazine,
								"mag_image_url"));
						mInfo.setIcon(getStringColumn(cursor4Magazine,
								"mag_filepath"));
						mInfo.setName(getStringColumn(cursor4Magazine,
								"mag_name"));
						mInfo.setAuthor(getStringColumn(cursor4Magazine,
								"pinyin"));//设置栏目的pinyin
						mInfo.setSummary(getStringColumn(cursor4Magazine,
								"mag_modifydate"));
						mInfo.rank = getIntColumn(cursor4Magazine,
								"fee_type");
						mInfo.modifyDate = getStringColumn(
								cursor4Magazine, "charge");
						mInfo.setCategoryKey(getStringColumn(
								cursor4Magazine, "categoryid"));
						mInfo.position = 1;
						// Magazine hits are tagged 2, the same code as columns, and only position
						// 1 tells them apart.
						mList.add(new ContactComparator(2, mInfo));
					} while (cursor4Magazine.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor4Magazine.close();
			}

			Cursor cursor4Service = null;//服务cursor

			// Subscribed service columns (categoryid 2000000000) are matched on title and tagged 4
			// with position 2. A failure in any earlier block has already been printed, and this
			// block still runs.
			cursor4Service = database.rawQuery("select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid from column_base_info as c, subscribe as s where c.columnid = s.columnid  and s.state=0 and c.categoryid=2000000000 and c.title like ?",
					new String[]{"%" + content + "%"});

			try {
				cursor4Service.moveToFirst();
				Log.i("queryColumnAndMagazine", cursor4Service.getCount() + "");
				if (cursor4Service.getCount() > 0) {// 有数据
					do {
						SubscribeInfo mInfo = new SubscribeInfo();
						mInfo.setType(cursor4Service.getInt(cursor4Service
								.getColumnIndex("columnid")));
						mInfo.setCategory(cursor4Service
								.getString(cursor4Service
										.getColumnIndex("column_desc")));
						mInfo.setLink(cursor4Service.getString(cursor4Service
								.getColumnIndex("column_image_url")));
						mInfo.setIcon(cursor4Service.getString(cursor4Service
								.getColumnIndex("column_image_filepath")));
						mInfo.setName(cursor4Service.getString(cursor4Service
								.getColumnIndex("title")));
						mInfo.setUrl(cursor4Service.getString(cursor4Service
								.getColumnIndex("url")));
						mInfo.setAuthor(cursor4Service.getString(cursor4Service
								.getColumnIndex("pinyin")));
						mInfo.setCategoryKey(getStringColumn(cursor4Service,
								"categoryid"));
						mInfo.position = 2;
						mList.add(new ContactComparator(4, mInfo));
					} while (cursor4Service.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor4Service.close();
			}
		}
		return mList;
	}

	public void insertMagImage(ContentValues values) {
		synchronized (lock) {
			// A single insert with no transaction. A failure shows only as the -1 result, which is
			// discarded here.
			database.insert("mag_content_image_cache",
					null, values);
		}
	}

	
	public void updateColumnHotImgPath(String path, String id) {
		// A null path is stored as "" instead of NULL.
		if (path == null) {
			path = "";
		}
		ContentValues values = new ContentValues();
		values.put("hotimg_filepath", path);
		String[] whereArgs = new String[] { id };
		synchronized (lock) {
			database.update(
					"column_base_info",
					values,
					"columnid = ?", whereArgs);
		}
	}

	public void insertContentItems(List<PeriodicalInfo> ls) {
		synchronized (lock) {
			database.beginTransaction();
		// All rows are inserted in one transaction, and an exception rolls every insert back.
		// periodicalId feeds both columnid and periodical_id.
		try {
			for (PeriodicalInfo item : ls) {
				// the fields SubscribeRepository.saveChannelItems fills, as queryFavoriteContents reads them back
				ContentValues values = new ContentValues();
				values.put("cache_type", item.status);
				values.put("columnid", item.periodicalId);
				values.put("comefrom", item.url);
				values.put("ispictureContent", item.level);
				values.put("description", item.icon);
				values.put("image_url", item.cover);
				values.put("itemid", item.count);
				values.put("pubdate", item.time);
				values.put("sourcelink", item.author);
				values.put("title", item.title);
				values.put("periodical_id", item.periodicalId);
				database.insert("content_list", null,
						values);

			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
			}
	}


	public int deleteAccounts() {
		synchronized (lock) {
			// Deletes every account row and returns how many were removed. getAccount returns null
			// afterwards.
			return database.delete("account", null, null);
		}
	}

	public List<BaseEntity2> getOfflineCacheRecords(int non_offlineDownload) {
		// Collects the image and content file paths of unfavourited articles in both content
		// tables for subscriptions whose offline_download equals the argument. UNION removes
		// duplicate path pairs.
		String sql = "select image_filepath , content_filepath from content_list where favorite = 0 and "
				+ "columnid in(select columnid from subscribe where offline_download = " + non_offlineDownload + ")"
				+ "  UNION   "
				+ "select image_filepath , content_filepath from mag_content_list where favorite = 0 and "
				+ "columnid in(select columnid from subscribe where offline_download = " + non_offlineDownload + ");";
		synchronized (lock) {
			// This update blanks content_filepath to '' on all rows of those subscriptions,
			// favourited ones included. getContentsWithoutDetail and queryItemsWithoutFile test
			// for NULL and so skip these rows afterwards.
			String CONTENT_FILE_CACHE_CLEAR_SQL = "UPDATE  content_list   SET content_filepath = ''"
					+ " where  columnid in(select columnid from subscribe where offline_download = "
					+ non_offlineDownload + ")";

			String MAG_CONTENT_FILE_CACHE_CLEAR_SQL = "UPDATE  mag_content_list   SET content_filepath = ''"
					+ " where columnid in(select columnid from subscribe where offline_download = "
					+ non_offlineDownload + ")";
			Cursor mCursor = database.rawQuery(sql, null);
			List<BaseEntity2> item = new ArrayList<BaseEntity2>();
			try {
				while (mCursor.moveToNext()) {
					PeriodicalInfo periodicalA = new PeriodicalInfo();
					periodicalA.imageFilePath = mCursor.getString(mCursor.getColumnIndex("image_filepath"));
					periodicalA.contentFilePath = mCursor.getString(mCursor.getColumnIndex("content_filepath"));
					item.add(periodicalA);
				}
				// The two updates run only if the read loop finished, and outside any transaction.
				// A failure in the second leaves the first applied.
				database.execSQL(CONTENT_FILE_CACHE_CLEAR_SQL);
				database.execSQL(MAG_CONTENT_FILE_CACHE_CLEAR_SQL);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mCursor != null) {
					mCursor.close();
				}
			}
			return item;
		}
	}
	

	public List<BaseEntity2> getContentImageCaches(String itemId) {
		List<BaseEntity2> item = null;
		String[] selectionArgs = new String[] { itemId };
		synchronized (lock) {
			// Image cache rows of one item as ShareInfo. image_url goes to title, image_filepath
			// to url, size to type and itemid to shareCount. The result is null when the item has
			// none.
			Cursor mCursor = database.query(
					"content_image_cache",
					ImageColumns.COLUMNS, "itemid=?",
					selectionArgs, null, null, null);
			if (mCursor != null && mCursor.getCount() != 0) {
				item = new ArrayList<BaseEntity2>();
				try {
					mCursor.moveToFirst();
					do {
						ShareInfo imageEntity = new ShareInfo();
						imageEntity.setId(getIntColumn(mCursor,
										"_id"));
						imageEntity.setTitle(getStringColumn(mCursor,
								"image_url"));
						imageEntity.setUrl(getStringColumn(mCursor,
										"image_filepath"));
						
						imageEntity.setType(getIntColumn(mCursor,
								"size"));
						
						imageEntity.setShareCount(getIntColumn(mCursor,
								"itemid"));
						
						item.add(imageEntity);
					} while (mCursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}
			} else {
				if (mCursor != null) {
					mCursor.close();
				}
			}

			return item;
		}
	}
	
	
	/**
	 * 更新活动图
	 */
	public void updateColumnHotImgUrl(String url, String id) {
		// A null or empty url changes nothing.
		if (url == null || "".equals(url)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("hotimgurl", url);
		// The id is bound twice, once for each branch of the where clause. The column is updated
		// only when its hotimgurl is NULL or differs from url, so writing the same value again
		// touches no row.
		String[] whereArgs = new String[] { id, url, id };
		synchronized (lock) {
			database.update(
					"column_base_info",
					values,
					"(columnid =? AND hotimgurl IS NOT NULL AND  "
							+ "hotimgurl != ?) OR (columnid =? AND hotimgurl IS NULL) ", whereArgs);
		}
	}
	// 更新订阅排序
	public void updateCategorySort(int categoryid, int categorySort) {
		synchronized (lock) {
			// The categoryid argument is matched against subscribe.columnid. The row is also
			// marked sync = 0, so getUnsyncedSubscribes reports it until it is synced.
			String sql = "UPDATE subscribe"
					+ " SET categorysort=?, sync=0 " + "WHERE columnid=?";
			database.execSQL(sql, new String[] { "" + categorySort,
					categoryid + "" });
		}
	}
	
	public void insertMail(ContentValues values) {
		synchronized (lock) {
			// A single insert. Errors are printed and swallowed, and the new row id is not
			// returned.
			try{
			database.insert("mail", null, values);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void insertSubscribes(List<ColumnInfo2> ls) {
		synchronized (lock) {
			database.beginTransaction();
		try {
			for (ColumnInfo2 item : ls) {
				// All rows share one transaction, and an exception rolls the batch back.
				ContentValues values = new ContentValues();
				values.put("categorysort", item.categorySort);
				values.put("columnid", item.columnId);
				// the same field-to-column mapping as getSubscribe reads back
				values.put("offline_download", item.type);
				values.put("offine_dowmload_state", item.rank);
				values.put("last_update_time",item.name);
				values.put("last_item_id", item.state);
				values.put("subscribe_time",item.subscribeTime);
				// enabled goes to sync and sync to state. getSubscribe reads them back the other
				// way round, so a ColumnInfo2 keeps its field values across a write and read.
				values.put("sync", item.enabled);
				values.put("state", item.sync);
				database.insert("subscribe", null,
						values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		}
	}

	public List<ColumnInfo> getCategories() {
		synchronized (lock) {
			// Reads categories with categorytype below 2 in _id order.
			Cursor mcursor = database.query(
					" column_category", null,
					"categorytype<2", null, null,
					null, "_id asc");
			List<ColumnInfo> items = null;
			// Null when the table has no such rows. An empty list when rows exist but all are
			// empty according to isEmptyByType.
			if (mcursor != null && mcursor.getCount() != 0) {
				items = new ArrayList<ColumnInfo>();
				try {
					mcursor.moveToFirst();
					do {
						mcursor.getString(mcursor
								.getColumnIndex("categoryid"));
						ColumnInfo item = new ColumnInfo();
						item.setCategoryId(mcursor
								.getString(mcursor
										.getColumnIndex("categoryid")));
						item.setCategoryName(mcursor
								.getString(mcursor
										.getColumnIndex("categoryname")));
						item.setImageUrl(mcursor
								.getString(mcursor
										.getColumnIndex("image_url")));
						item.setImageFilePath(mcursor
								.getString(mcursor
										.getColumnIndex("image_filepath")));
						item.setModifyDate(mcursor
								.getString(mcursor
										.getColumnIndex("modifydate")));
						item.setDescription(mcursor
								.getString(mcursor
										.getColumnIndex("description")));
						item.setCategoryType(getIntColumn(mcursor,
								"categorytype"));
						// Each row triggers a column or magazine query inside this lock, which
						// isEmptyByType's callees reenter. In a do-while, continue jumps to the
						// moveToNext condition, so a skipped category still advances the cursor.
						if (isEmptyByType(item.categoryType, item.categoryId)) {
							continue;
						}
						items.add(item);
					} while (mcursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (mcursor != null) {
						mcursor.close();
					}
				}
			} else {
				if (mcursor != null) {
					mcursor.close();
				}
			}

			return items;
		}
	}

	public List<String> getOfflineImagePaths(int non_offlineDownload) {
		// Union of cached image paths for items of both content tables whose subscription has
		// offline_download equal to the argument. UNION removes duplicates.
		String sql = "select image_filepath from content_image_cache where itemid in ("
				+ "select itemid from content_list where columnid in("
				+ "select columnid from subscribe where offline_download = " + non_offlineDownload + "))"
				+ "union select image_filepath from mag_content_image_cache where itemid in ("
				+ "select itemid from mag_content_list where columnid in("
				+ "select columnid from subscribe where offline_download = " + non_offlineDownload + "))";

		List<String> list = null;
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sql, null);
			// An empty list when nothing matches. Null only if the cursor itself is null.
			if (cursor != null) {
				list = new ArrayList<String>();
				try {
					if (cursor.moveToFirst()) {
						do {
							list.add(cursor.getString(cursor
									.getColumnIndex("image_filepath")));
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return list;
		}
	}
	
	public List<MailInfo> getMails(int off,int lim){
		synchronized (lock) {
			// The limit string is off,lim, so 0,20 returns the first twenty mails. There is no
			// ORDER BY, so rows arrive in whatever order SQLite returns.
			Cursor c = database.query("mail", null, null,
					null, null, null, null,off+","+lim);
			List<MailInfo> mails = new ArrayList<MailInfo>();
			try {
				c.moveToFirst();
				if (c.getCount() <= 0) {
					return mails;
				}
				do {
					MailInfo mail = new MailInfo();
					mail.messageTime = readLong(c,"message_time");
					mail.messageId = getStringColumn(c,"message_id");
					mail.sendDate = readLong(c,"senddate");
					mail.sender = getStringColumn(c,"sender");
					mail.ccList = getStringColumn(c,"cc_list");
					mail.toList = getStringColumn(c,"to_list");
					mail.subject = getStringColumn(c,"subject");
					mail.summary = getStringColumn(c,"summary");
					mail.mailId = getStringColumn(c,"mail_id");
					// mailId is copied into mid and belong into userNumber, so both names carry
					// the same value.
					mail.mid = mail.mailId;
					mail.content = getStringColumn(c,"content");
					mail.messageType = getIntColumn(c,"message_type");
					mail.hasAttach = getIntColumn(c,"has_attach");
					mail.belong = getStringColumn(c,"belong");
					mail.userNumber = mail.belong;
					mail.read = getIntColumn(c,"read");
					mails.add(mail);
				} while (c.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				c.close();
			}
			return mails;
		}
	}

	public List<BaseEntity2> getMagImageCaches(String itemId) {
		String[] selectionArgs = new String[] { itemId };
		synchronized (lock) {
			// Magazine image cache rows of one item, as ReadInfo objects. The result is null when
			// none exist.
			Cursor mCursor = database.query(
					"mag_content_image_cache",
					ItemImageColumns.COLUMNS,
					"itemid=?",
					selectionArgs, null, null, null);
			List<BaseEntity2> item = null;
			if (mCursor != null && mCursor.getCount() != 0) {
				item = new ArrayList<BaseEntity2>();
				try {
					mCursor.moveToFirst();
					do {
						ReadInfo imageEntity = new ReadInfo();
						imageEntity.setId(getIntColumn(mCursor,
								"_id"));
						imageEntity.imageUrl = getStringColumn(mCursor,
								"image_url");
						imageEntity.imageFilePath = getStringColumn(mCursor,
								"image_filepath");
						imageEntity.itemId = getIntColumn(mCursor,
								"itemid");
						item.add(imageEntity);
					} while (mCursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}
			} else {
				if (mCursor != null) {
					mCursor.close();
				}
			}

			return item;
		}
	}

	/**
	 * 加载订阅列表
	 */
	public void loadSubscriptions(List<MixedInfo> list) {
		synchronized (lock) {
			// Same query and row filter as loadSubscriptions(list, true). State-0 subscriptions
			// come in categorysort order, a column match wins over a magazine match, and rows are
			// appended without clearing the list.
			Cursor c = database
					.rawQuery(
							"SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , "
									+ "c.[ispictureContent] c_ispicture , c.[hotimgurl] c_hotimgurl , "
									+ "c.[service_logo] c_service_logo , c.[hotimg_filepath] c_hotimg_filepath , "
									+ "c.[ispictureContent] c_ispictureContent, c.[categoryid] c_categoryid, "
									+ "s.[last_item_id] c_lastitemid, c.[image_url] c_image_url, "
									+ "c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, "
									+ "c.[FeeModel] c_FeeModel, m.[categoryid] m_categoryid, "
									+ "m.[mag_id] m_magid, m.[mag_name] m_magname, m.[image_url] m_imageurl, "
									+ "m.[image_filepath] m_imagefilepath, m.[fee_type] m_feetype, "
									+ "m.[new_data] m_newdata, m.[description] m_description, "
									+ "m.[lastest_columnid] m_lastid, m.[pinyin] m_pinyin, "
									+ "m.[FeeModel] m_FeeModel, m.[modifydate] m_ispicture, "
									+ "s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, "
									+ "s.[categorysort] s_sort "
									+ "FROM subscribe s"
									+ " LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid]"
									+ " LEFT JOIN magazine m ON s.[columnid] = m.[mag_id]"
									+ " WHERE s.state = 0 ORDER BY  s.categorysort ",
							null);
			if (c != null && c.getCount() != 0) {
				try {
					while (c.moveToNext()) {

						String columnId = getStringColumn(c, "c_columnid");
						String magId = getStringColumn(c, "m_magid");

						if (("".equals(columnId) && "".equals(magId))
								|| ("".equals(getStringColumn(c, "c_title")) && "".equals(getStringColumn(c, "m_magname")))) {
							continue;
						}
						MixedInfo info = new MixedInfo();

						// 优先使用频道
						if (!"".equals(columnId)) {
							info.id2 = getIntColumn(c, "c_columnid");
							info.title = getStringColumn(c, "c_title");
							info.imageUrl = getStringColumn(c, "c_image_url");
							info.imageFilePath = getStringColumn(c, "c_image_filepath");
							info.extraFlags = getIntColumn(c, "c_FeeModel");
							info.sourceName = getStringColumn(c, "c_service_logo");
							info.hotImageUrl = getStringColumn(c, "c_hotimgurl");
							info.hotImageFilePath = getStringColumn(c, "c_hotimg_filepath");
							info.pictureContent = getIntColumn(c, "c_ispictureContent");
							info.lastItemId = getIntColumn(c, "c_lastitemid");
							info.categoryId = getStringColumn(c, "c_categoryid");
							info.column = true;
							info.extraCount = getIntColumn(c, "s_remind_count");
						} else if (!"".equals(magId)) {
							info.categoryId = getStringColumn(c, "m_categoryid");
							info.id2 = getIntColumn(c, "m_magid");
							info.title = getStringColumn(c, "m_magname");
							// For magazines, the image_url goes into hotImageUrl, and modifyDate
							// is read from the modifydate column through the m_ispicture alias.
							info.hotImageUrl = getStringColumn(c, "m_imageurl");

							info.extraFlags = getIntColumn(c, "m_FeeModel");

							info.imageFilePath = getStringColumn(c, "m_imagefilepath");
							info.description = getStringColumn(c, "m_description");
							info.feeType = getIntColumn(c, "m_feetype");
							info.newData = getIntColumn(c, "m_newdata");
							info.lastItemId = getIntColumn(c, "m_lastid");
							info.modifyDate = getStringColumn(c, "m_ispicture");
							info.column = false;
							info.extraCount = getIntColumn(c, "s_remind_count");
						}

						// 设置视图相关信息
						info.viewMode = info.column ? ViewMode.VIEW_NORMAL
								: ViewMode.VIEW_HIGHER;
						info.filterType = FilterType.SUBSCRIBE;

						// 服务类型设置成公众号
						if (info.categoryId.equals("2000000000")) {
							info.filterType = FilterType.SERVICE;
						}

						list.add(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			} else {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/*
	 * 查询biz菜单
	 */
	public List<BizItemInfo> getBizMenus(int columnId,int parentId){
		StringBuffer sql = new StringBuffer();
		// Menus of a column under one parent, highest menuid first. Unlike getCustomMenus, there
		// is no child count and eventType keeps its stored value. No match gives an empty list,
		// never null.
		sql.append("  select * from biz_custom_menu where columnid = ? and parentid = ? order by menuid  desc");
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sql.toString(),
					new String[] { DateFormatUtils.formatInt(columnId, "-1"),
							DateFormatUtils.formatInt(parentId, "-1") });
			List<BizItemInfo> list = null;
			if (cursor != null && cursor.getCount() != 0) {
				list = new ArrayList<BizItemInfo>();
				try {
					cursor.moveToFirst();
					do {
						BizItemInfo info = new BizItemInfo();
						info.columnId = getIntColumn(cursor, "columnid");
						info.eventType = getIntColumn(cursor, "eventtype");
						info.menuId = getIntColumn(cursor, "menuid");
						info.menuKey = getStringColumn(cursor, "menukey");
						info.menuName = getStringColumn(cursor, "menuname");
						info.menuSort = getIntColumn(cursor, "menusort");
						info.parentId = getIntColumn(cursor, "parentid");
						info.resourceId = getIntColumn(cursor, "resourceid");
						info.wapUrl = getStringColumn(cursor, "wapurl");
						list.add(info);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
				list = new ArrayList<BizItemInfo>();
			}
			return list;
		}
	}
	
	public List<String> getExpiredImagePaths(String dateStr){
		synchronized (lock) {
			// Image paths cached for unfavourited content_list items whose pubdate is below
			// dateStr. The comparison uses < against the stored pubdate values, so dateStr must be
			// in the same form as those values.
			String sql = "select image_filepath from content_image_cache where itemid in("
					+ "select itemid from content_list  where favorite = 0 and  pubdate < ? )";
			Cursor cursor = database.rawQuery(sql,new String[]{dateStr});
			// A null cursor returns null. No matches return an empty list.
			if (cursor == null) {
				return null;
			}
			List<String> list = new ArrayList<String>();
			try {
				if (cursor.moveToFirst()) {
					do {
						list.add(cursor.getString(cursor.getColumnIndex("image_filepath")));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}
	}
	
	public void deleteUnfavoriteContent(int non_offlineDownload) {
		synchronized (lock) {
			// Deletes unfavourited content_list rows of subscriptions with this offline_download
			// value. It opens no transaction of its own, so inside deleteContentImages it becomes
			// part of that transaction.
			database.execSQL("delete from content_list where favorite = 0 and "
					+ "columnid in(select columnid from subscribe where offline_download = "
					+ non_offlineDownload + ")");
		}
	}
	

	/**
	 * 读取已订阅的服务类栏目（categoryid 为 2000000000）
	 */
	public void loadSubscribedColumns(List<MixedInfo> mixedInfos) {
		synchronized (lock) {

			// Only subscribed columns are read, with no magazine join, and the WHERE clause refers
			// to the select alias c_categoryid. Rows are appended in categorysort order and each
			// is tagged SERVICE.
			Cursor cursor = database.rawQuery(
					"SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , c.[ispictureContent] c_ispicture , c.[hotimgurl] c_hotimgurl , c.[service_logo] c_service_logo , c.[hotimg_filepath] c_hotimg_filepath , c.[ispictureContent] c_ispictureContent, c.[categoryid] c_categoryid, c.[FeeModel] c_FeeModel, s.[last_item_id] c_lastitemid, c.[image_url] c_image_url, c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, s.[categorysort] s_sort FROM subscribe s LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid] WHERE s.state = 0 AND c_categoryid = '2000000000'ORDER BY  s.categorysort ",
					null);

			// Nothing matching leaves mixedInfos untouched.
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			try {
				while (cursor.moveToNext()) {
					String columnid = getStringColumn(cursor, "c_columnid");
					// Rows with an empty id or title are skipped, so a subscribe row whose column
					// was deleted adds nothing.
					if ("".equals(columnid)) {
						continue;
					}
					String columnName = getStringColumn(cursor, "c_title");
					if ("".equals(columnName)) {
						continue;
					}
					MixedInfo mixedInfo = new MixedInfo();
					if (!"".equals(columnid)) {
						mixedInfo.id2 = getIntColumn(cursor, "c_columnid");
						mixedInfo.title = getStringColumn(cursor, "c_title");
						mixedInfo.imageUrl = getStringColumn(cursor,
								"c_image_url");

						mixedInfo.extraFlags = getIntColumn(cursor,
								"c_FeeModel");
						mixedInfo.sourceName = getStringColumn(cursor,
								"c_service_logo");

						mixedInfo.imageFilePath = getStringColumn(cursor,
								"c_image_filepath");
						mixedInfo.hotImageUrl = getStringColumn(cursor,
								"c_hotimgurl");
						mixedInfo.hotImageFilePath = getStringColumn(cursor,
								"c_hotimg_filepath");
						mixedInfo.pictureContent = getIntColumn(cursor,
								"c_ispictureContent");

						mixedInfo.lastItemId = getIntColumn(cursor,
								"c_lastitemid");

						mixedInfo.categoryId = getStringColumn(cursor,
								"c_categoryid");

						mixedInfo.column = true;

						mixedInfo.extraCount = getIntColumn(cursor,
								"s_remind_count");

					}

					mixedInfo.viewMode = mixedInfo.column ? ViewMode.VIEW_NORMAL
							: ViewMode.VIEW_HIGHER;
					mixedInfo.filterType = FilterType.SERVICE;

					mixedInfos.add(mixedInfo);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}

		}

	}

	/**
	 * 检查栏目信息表是否为空
	 */
	public boolean isColumnInfoEmpty() {
		synchronized (lock) {
			String sql = "select count(*) from column_base_info ";
			Cursor cursor = null;
			Cursor colCursor = null;

			try {
				// Returns false as soon as column_base_info holds any row. A null or empty cursor
				// moves on to the second count.
				colCursor = database.rawQuery(sql, null);
				if (colCursor != null && colCursor.getCount() > 0) {
					colCursor.moveToFirst();
					int ret = colCursor.getInt(0);
					if (ret > 0) {
						return false;
					}
				}

				// Returns true when both counts are 0. A failure in either query is printed and
				// also reported as true.
				sql = "select count(*) from column_base_info where categoryid<>2000000000";
				cursor = database.rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					int iRet = cursor.getInt(0);
					if (iRet > 0) {
						return false;
					}
				}
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (colCursor != null)
					colCursor.close();
				if (cursor != null) {
					cursor.close();
				}
			}
			return true;

		}

	}

	/**
	 * 根据source_link判断这篇文章是否存在，查询出错时也视为存在
	 */
	public boolean hasContentWithSourceLink(String sourceLink) {
		synchronized (lock) {
			Cursor cursor = null;
			boolean bCount = false;
			// saveContents calls this inside its own transaction and lock, and the nested
			// synchronized reenters the same monitor.
			cursor = database.rawQuery(
					"select * from content_list where sourcelink=?",
					new String[] { sourceLink });
			try {
				if (cursor != null && cursor.getCount() != 0) {
					bCount = true;
				}
				if (cursor != null) {
					cursor.close();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// A failure reports true. saveContents then takes its update branch instead of
				// inserting.
				bCount = true;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return bCount;
		}
	}

	/**
	 * 根据source_link查询这篇文章
	 */
	public BaseEntity2 getContentBySourceLink(String sourceLink) {
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		sb.append("sourcelink").append("= ?");
		String[] arg = new String[] { sourceLink };
		synchronized (lock) {
			// Returns a PeriodicalInfo even when nothing matches, with its fields at their
			// defaults. With several matches the last row wins.
			cursor = database.query("content_list", ArticleColumns.COLUMNS,
					sb.toString(), arg, null, null, null);
			PeriodicalInfo periodicalInfo = new PeriodicalInfo();
			try {
				while (cursor.moveToNext()) {
					periodicalInfo.id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					// cache_type goes to status, columnid to periodicalId, comefrom to url,
					// content_filepath to category, favorite to flags, image_filepath to author2,
					// size to kind, sourcelink to author, unread to order and periodical_id to
					// rank.
					periodicalInfo.status = cursor.getInt(cursor
							.getColumnIndex("cache_type"));
					periodicalInfo.periodicalId = cursor.getInt(cursor
							.getColumnIndex("columnid"));
					periodicalInfo.url = cursor.getString(cursor
							.getColumnIndex("comefrom"));
					periodicalInfo.category = cursor.getString(cursor
							.getColumnIndex("content_filepath"));
					periodicalInfo.icon = cursor.getString(cursor
							.getColumnIndex("description"));
					periodicalInfo.flags = cursor.getInt(cursor
							.getColumnIndex("favorite"));
					periodicalInfo.author2 = cursor.getString(cursor
							.getColumnIndex("image_filepath"));
					periodicalInfo.cover = cursor.getString(cursor
							.getColumnIndex("image_url"));
					periodicalInfo.count = cursor.getInt(cursor
							.getColumnIndex("itemid"));
					periodicalInfo.time = cursor.getString(cursor
							.getColumnIndex("pubdate"));
					periodicalInfo.kind = cursor.getInt(cursor
							.getColumnIndex("size"));
					periodicalInfo.author = cursor.getString(cursor
							.getColumnIndex("sourcelink"));
					periodicalInfo.title = cursor.getString(cursor
							.getColumnIndex("title"));
					periodicalInfo.order = cursor.getInt(cursor
							.getColumnIndex("unread"));
					periodicalInfo.rank = getIntColumn(cursor,
							"periodical_id");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return periodicalInfo;

		}

	}

	/**
	 * 获取所有缓存的文章及杂志图片/内容的file_path列表
	 * 
	 * */
	public List<String> getAllDataPaths() {
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();

		// Collects every non-null file path stored for articles, magazine contents and both image
		// caches into one dataPath column. UNION removes duplicates across the six selects.
		sb.append("select content_filepath  as dataPath from content_list where content_filepath  is not null union select  image_filepath  as dataPath from content_list where image_filepath  is not null union select  content_filepath  as dataPath from mag_content_list where content_filepath  is not null union select  image_filepath  as dataPath from mag_content_list where image_filepath  is not null union select  image_filepath  as dataPath from content_image_cache where image_filepath  is not null union select  image_filepath  as dataPath from mag_content_image_cache where image_filepath  is not null");
		synchronized (lock) {
			cursor = database.rawQuery(sb.toString(), null);

			// An empty list when nothing is stored. Null only if the cursor itself is null.
			if (cursor != null) {
				List<String> dataPaths = new ArrayList<String>();
				try {
					if (cursor.moveToFirst()) {
						do {
							String dataPath = cursor.getString(cursor
									.getColumnIndex("dataPath"));
							dataPaths.add(dataPath);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				return dataPaths;
			}
			return null;
		}
	}

	/**
	 * 根据内容id，获取内容信息
	 * 
	 * @param id
	 *            要寻找内容的id
	 */
	public BaseEntity2 getContentByItemId(int id) {
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		sb.append("itemid").append("= ?");
		String[] arg = new String[] { DateFormatUtils.formatInt(id, "-1") };
		synchronized (lock) {
			// Same mapping as getContentBySourceLink, plus ispictureContent into pictureContent
			// and favorite_date into updateTime. A missing item yields an empty PeriodicalInfo,
			// not null.
			cursor = database.query("content_list", ArticleColumns.COLUMNS,
					sb.toString(), arg, null, null, null);
			PeriodicalInfo periodicalInfo = new PeriodicalInfo();
			try {

				while (cursor.moveToNext()) {
					periodicalInfo.id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					periodicalInfo.status = cursor.getInt(cursor
							.getColumnIndex("cache_type"));
					periodicalInfo.periodicalId = cursor.getInt(cursor
							.getColumnIndex("columnid"));
					periodicalInfo.url = cursor.getString(cursor
							.getColumnIndex("comefrom"));
					periodicalInfo.category = cursor.getString(cursor
							.getColumnIndex("content_filepath"));
					periodicalInfo.icon = cursor.getString(cursor
							.getColumnIndex("description"));
					periodicalInfo.flags = cursor.getInt(cursor
							.getColumnIndex("favorite"));
					periodicalInfo.author2 = cursor.getString(cursor
							.getColumnIndex("image_filepath"));
					periodicalInfo.cover = cursor.getString(cursor
							.getColumnIndex("image_url"));
					periodicalInfo.count = cursor.getInt(cursor
							.getColumnIndex("itemid"));
					periodicalInfo.time = cursor.getString(cursor
							.getColumnIndex("pubdate"));
					periodicalInfo.kind = cursor.getInt(cursor
							.getColumnIndex("size"));
					periodicalInfo.author = cursor.getString(cursor
							.getColumnIndex("sourcelink"));
					periodicalInfo.title = cursor.getString(cursor
							.getColumnIndex("title"));
					periodicalInfo.order = cursor.getInt(cursor
							.getColumnIndex("unread"));
					periodicalInfo.rank = getIntColumn(cursor,
							"periodical_id");
					periodicalInfo.pictureContent = getIntColumn(cursor,
							"ispictureContent");

					periodicalInfo.updateTime = readLong(cursor,
							"favorite_date");

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return periodicalInfo;

		}

	}

	/**
	 * 获取某栏目下的文章
	 * 
	 * @param columnId
	 *            栏目Id
	 */
	public List<BaseEntity2> getContentsByColumnId(int columnId) {
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		// columnId is concatenated into the selection as an int. Rows come newest pubdate first
		// with the mapping of getContentBySourceLink, and no match gives an empty list.
		sb.append("columnid").append("=").append(columnId);
		synchronized (lock) {
			cursor = database.query("content_list", ArticleColumns.COLUMNS,
					sb.toString(), null, null, null, "pubdate desc");
			List<BaseEntity2> contents = new ArrayList<BaseEntity2>();
			try {
				while (cursor.moveToNext()) {
					PeriodicalInfo periodicalInfo = new PeriodicalInfo();
					periodicalInfo.id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					periodicalInfo.status = cursor.getInt(cursor
							.getColumnIndex("cache_type"));
					periodicalInfo.periodicalId = cursor.getInt(cursor
							.getColumnIndex("columnid"));
					periodicalInfo.url = cursor.getString(cursor
							.getColumnIndex("comefrom"));
					periodicalInfo.category = cursor.getString(cursor
							.getColumnIndex("content_filepath"));
					periodicalInfo.icon = cursor.getString(cursor
							.getColumnIndex("description"));
					periodicalInfo.flags = cursor.getInt(cursor
							.getColumnIndex("favorite"));
					periodicalInfo.author2 = cursor.getString(cursor
							.getColumnIndex("image_filepath"));
					periodicalInfo.cover = cursor.getString(cursor
							.getColumnIndex("image_url"));
					periodicalInfo.count = cursor.getInt(cursor
							.getColumnIndex("itemid"));
					periodicalInfo.time = cursor.getString(cursor
							.getColumnIndex("pubdate"));
					periodicalInfo.kind = cursor.getInt(cursor
							.getColumnIndex("size"));
					periodicalInfo.author = cursor.getString(cursor
							.getColumnIndex("sourcelink"));
					periodicalInfo.title = cursor.getString(cursor
							.getColumnIndex("title"));
					periodicalInfo.order = cursor.getInt(cursor
							.getColumnIndex("unread"));
					periodicalInfo.rank = getIntColumn(cursor,
							"periodical_id");

					contents.add(periodicalInfo);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return contents;

		}

	}

	/**
	 * 根据栏目获取最大内容Id
	 * 
	 * @param columnId
	 *            栏目id
	 */
	public int getMaxItemIdByColumn(int columnId) {
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		sb.append("columnid").append("= ?");
		// Highest content_list itemid for the column. max() over no rows still returns one row
		// holding NULL. count keeps -1 only if reading throws.
		String maxIndex = "max(" + "itemid" + ")";
		String[] arg = new String[] { DateFormatUtils.formatInt(columnId, "-1") };
		synchronized (lock) {
			cursor = database.query("content_list",
					new String[] { maxIndex }, sb.toString(), arg, null, null,
					null);
			int count = -1;
			try {
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return count;

		}

	}

	/**
	 * 未设置离线下载的已订阅栏目期刊总大小
	 */
	public int getNonOfflineSize() {
		int size = 0;
		StringBuffer sb = new StringBuffer();
		// Total periodical.size of subscriptions with offline_download 0. sum() over no rows
		// returns one NULL row. The 0 default is kept only if the cursor has no first row or
		// reading throws.
		sb.append("select sum(size) as size from ")
				.append("periodical")
				.append(" where columnid in(select columnid from subscribe where offline_download = 0) ");
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), null);
			if (cursor != null) {
				try {
					if (!cursor.moveToFirst()) {
						return 0;
					}
					do {
						size = getIntColumn(cursor, "size");
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return size;
		}
	}

	/**
	 * 已设置离线下载的已订阅栏目期刊总大小
	 */
	public int getOfflineDownloadSize() {
		int size = 0;
		StringBuffer sb = new StringBuffer();
		// Same as getNonOfflineSize, but for subscriptions with offline_download 1.
		sb.append("select sum(size) as size from ")
				.append("periodical")
				.append(" where columnid in(select columnid from subscribe where offline_download = 1) ");
		synchronized (lock) {

			Cursor cursor = database.rawQuery(sb.toString(), null);
			if (cursor != null) {
				try {
					if (!cursor.moveToFirst()) {
						return 0;
					}
					do {
						size = getIntColumn(cursor, "size");
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return size;
		}
	}

	/**
	 * 入库
	 */
	public void insertMagazineItems(List<MagazineItem> magazineItems) {
		synchronized (lock) {
			database.beginTransaction();
			try {
				// Writes mag_base_info rows in one transaction, and an exception rolls all of them
				// back. getMagazineBaseInfo and getMagazineImage read these rows.
				for (MagazineItem item : magazineItems) {
					ContentValues value = new ContentValues();
					value.put("mag_id", Integer.valueOf(item.magId));
					value.put("columnid", Integer.valueOf(item.columnId));
					value.put("mag_name", item.magName);
					value.put("title", item.title);
					value.put("image_url", item.imageUrl);
					value.put("image_filepath", item.imageFilePath);
					value.put("pubdate", item.pubDate);
					value.put("description", item.description);
					value.put("size", item.size);
					value.put("price", Float.valueOf(item.price));
					value.put("pay", Integer.valueOf(item.pay));
					value.put("down_state", Integer.valueOf(item.downState));
					value.put("unread", Integer.valueOf(item.unread));
					value.put("download_time", item.downloadTime);
					value.put("new_data", Integer.valueOf(item.newData));
					database.insert("mag_base_info", null, value);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * 更新所选期刊杂志MagazineInfo
	 */
	public void updateMagazines(List<MagazineInfo> magazineInfoList) {
		synchronized (lock) {

			database.beginTransaction();
			try {
				// Updates each magazine by mag_id with the same mapping as insertMagazines, all in
				// one transaction. An id with no row simply matches nothing, and pinyin is put
				// twice with the second value kept.
				for (int i = 0; i < magazineInfoList.size(); i++) {
					ContentValues cv = new ContentValues();
					String whereClause = "mag_id=?";
					String whereArgs[] = new String[] { DateFormatUtils
							.formatInt(magazineInfoList.get(i).id, "-1") };
					cv.put("mag_name",
							magazineInfoList.get(i).name);
					cv.put("pinyin", "");
					cv.put("categoryid",
							magazineInfoList.get(i).categoryId);
					cv.put("image_url",
							magazineInfoList.get(i).logoUrl);
					cv.put("description",
							magazineInfoList.get(i).description);
					cv.put("modifydate",
							magazineInfoList.get(i).pictureFlag);
					cv.put("image_filepath",
							magazineInfoList.get(i).imageFilePath);
					cv.put("fee_type", Integer.valueOf(magazineInfoList.get(i).feeType));
					cv.put("charge", magazineInfoList.get(i).charge);
					cv.put("md_5", magazineInfoList.get(i).contentHash);
					cv.put("pinyin", magazineInfoList.get(i).pinyin);
					cv.put("create_date",
							magazineInfoList.get(i).createDate);
					cv.put("paycode", magazineInfoList.get(i).payCode);
					cv.put("FeeModel",
							Integer.valueOf(magazineInfoList.get(i).feeModel));
					database.update(" magazine", cv, whereClause,
							whereArgs);
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * 按分类获取杂志列表，无数据或出错时返回null
	 */
	public List<MagazineInfo> getMagazinesByCategory(String categoryid) {
		Cursor cur = null;
		StringBuffer sb = new StringBuffer();
		sb.append("categoryid").append("=?");
		String args[] = new String[] { categoryid };
		synchronized (lock) {
			// Orders by new_data descending. Unlike queryMagazinesByCategory, it returns
			// MagazineInfo objects with mag_name in magName and lastest_columnid in
			// latestColumnId.
			cur = database.query(" magazine", null,
					sb.toString(), args, null, null, "new_data DESC");
			try {
				cur.moveToFirst();
				if (cur.getCount() <= 0) {
					return null;
				}
				List<MagazineInfo> l = new ArrayList<MagazineInfo>();
				do {
					MagazineInfo magazineInfo = new MagazineInfo();
					magazineInfo.categoryId = getStringColumn(cur,
							"categoryid");
					magazineInfo.id = getIntColumn(cur, "mag_id");
					magazineInfo.magName = getStringColumn(cur,
							"mag_name");
					magazineInfo.modifyDate = getStringColumn(cur,
							"modifydate");
					magazineInfo.imageUrl = getStringColumn(cur,
							"image_url");
					magazineInfo.imageFilePath = getStringColumn(cur,
							"image_filepath");
					magazineInfo.description = getStringColumn(cur,
							"description");
					magazineInfo.feeType = getIntColumn(cur,
							"fee_type");
					magazineInfo.newData = getIntColumn(cur,
							"new_data");
					magazineInfo.latestColumnId = getIntColumn(cur,
							"lastest_columnid");
					magazineInfo.contentHash = getStringColumn(cur, "md_5");
					l.add(magazineInfo);
				} while (cur.moveToNext());
				return l;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}
			return null;

		}

	}

	/**
	 * 批量添加内容
	 * 
	 * */
	public void insertMagContents(List<ContentValues> contentValues) {
		synchronized (lock) {
			try{
				// Commit happens only after every row has been inserted.
				database.beginTransaction();
				for (ContentValues cvs : contentValues) {
					database.insert("mag_content_list", null, cvs);
				}
				database.setTransactionSuccessful();
				// endTransaction runs on both paths: here after a marked success, or in the catch,
				// where the missing success mark rolls the batch back. The exception is not
				// printed.
				database.endTransaction();
			}catch (Exception e){
				database.endTransaction();
			}

		}
	}


	/**
	 * 获取已缓存文件的大小
	 * @return
	 */
	public int getCachedFileSize(){
		int fileSize = 0;

		StringBuffer sql = new StringBuffer();
		// Sums the on-disk lengths of image and content files for content_list rows of
		// subscriptions with offline_download 0.
		sql.append("select image_filepath, content_filepath from ")
		.append("content_list")
		.append(" where columnid in(select columnid from subscribe where offline_download = 0) ");
		
		synchronized(lock){
			Cursor cursor = database.rawQuery(sql.toString(), null);
			if(cursor != null){
				try{
					if(cursor.moveToFirst()){
						do{
							String filepath = getStringColumn(cursor, "image_filepath");
							String contentPath = getStringColumn(cursor, "content_filepath");
							
							// A NULL path arrives as "" from getStringColumn, and File.length
							// returns 0 for a path that names no file, so absent files add
							// nothing. fileSize is an int, and += narrows each long sum back to
							// int.
							File imageFile = new File(filepath);
							File contentFile = new File(contentPath);
							
							fileSize += (imageFile.length() + contentFile.length());
						} while(cursor.moveToNext());
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(cursor != null){
						cursor.close();
					}
				}
			}
		}
		
		return fileSize;
	}
	

	/**
	 * 获得单个订阅刊的状态
	 * 
	 * @param columnId
	 *            订阅刊Id
	 * @return Subscribe
	 */
	public ColumnInfo2 getSubscribe(int columnId) {

		String columnIdStr = DateFormatUtils.formatInt(columnId, "-1");
		String[] selectionArgs = { columnIdStr };
		synchronized(lock){
			// Reads one subscribe row through SubscribeStateColumns.COLUMNS. The result is null
			// when the column has no row, and with duplicates the last row wins.
			Cursor cursor = database.query("subscribe", SubscribeStateColumns.COLUMNS,
					"columnid=?", selectionArgs, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				if(cursor != null){
					cursor.close();
				}
				return null;
			}

			ColumnInfo2 subscribeState = new ColumnInfo2();
			try{
				cursor.moveToFirst();
				do {
					subscribeState.setId(getIntColumn(cursor, "_id"));
					subscribeState.setCategorySort(getIntColumn(cursor, "categorysort"));
					subscribeState.setColumnId(getIntColumn(cursor, "columnid"));
					subscribeState.setType(getIntColumn(cursor, "offline_download"));
					subscribeState.setRank(getIntColumn(cursor, "offine_dowmload_state"));
					subscribeState.setName(getStringColumn(cursor, "last_update_time"));
					subscribeState.setState(getIntColumn(cursor, "last_item_id"));
					subscribeState.setEnabled(getIntColumn(cursor, "sync"));
					subscribeState.setSync(getIntColumn(cursor, "state"));
					
				} while (cursor.moveToNext());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}

			return subscribeState;
		}
		

	}

	/**
	 * 重置指定离线下载状态的订阅刊的最后文章Id
	 */
	public void resetLastItemId(String state) {

		synchronized(lock){
			ContentValues value = new ContentValues();
			// Sets last_item_id to 0 on subscriptions whose offline_download equals state, which
			// is bound as text. Errors are printed.
			value.put("last_item_id", 0);
	
			String whereClause = "offline_download = ?";
			String[] whereArgs = { state };
	
			try {
				database.update("subscribe", value, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * 缓存杂志图片
	 * 
	 * @param ccvList
	 */
	public void insertMagImageCaches(List<ContentValues> ccvList) {
		
		synchronized(lock){
			try {
				// Inserts all rows in one transaction with no catch. An exception rolls back and
				// propagates.
				database.beginTransaction();
				for (ContentValues ccv : ccvList) {
					database.insert("mag_content_image_cache", null, ccv);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}	
		}

	}

	/**
	 * 获取杂志内容的已缓存文件的大小
	 * @return
	 */
	public int getMagCachedFileSize(){
		int fileSize = 0;

		StringBuffer sql = new StringBuffer();
		// Same file-length sum as getCachedFileSize, over mag_content_list rows of subscriptions
		// with offline_download 0.
		sql.append("select image_filepath, content_filepath from ")
		.append("mag_content_list")
		.append(" where columnid in(select columnid from subscribe where offline_download = 0) ");
		synchronized(lock){
			Cursor cursor = database.rawQuery(sql.toString(), null);
			if(cursor != null){
				try{
					if(cursor.moveToFirst()){
						do{
							String filepath = getStringColumn(cursor, "image_filepath");
							String contentPath = getStringColumn(cursor, "content_filepath");
							File imageFile = new File(filepath);
							File contentFile = new File(contentPath);
							fileSize += (imageFile.length() + contentFile.length());
						} while(cursor.moveToNext());
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(cursor != null){
						cursor.close();
					}
				}
			}
		}
		
		return fileSize;
	}
	/**
	 * 获取所有的过期的离线内容
	 * 
	 * @param date
	 * @return
	 */
	public List<BaseEntity2> getExpiredContents(String date) {
		Log.i("ClearOverdueCache", "dateStr===" + date);
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("content_list")
				.append(" where favorite = 0 and pubdate < ?");
		synchronized(lock){
			// Unfavourited content_list rows with pubdate before date. The mapping is that of
			// getContentBySourceLink plus ispictureContent into level. No match gives an empty
			// list, never null.
			Cursor cursor = database.rawQuery(sql.toString(), new String[] { date });
			if (cursor == null || cursor.getCount() == 0) {
				if(cursor != null){
					cursor.close();
				}
				return new ArrayList<BaseEntity2>();
			}
	
			List<BaseEntity2> periodicals = new ArrayList<BaseEntity2>();
			try{
				while (cursor.moveToNext()) {
					PeriodicalInfo periodical = new PeriodicalInfo();
					periodical.id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					periodical.status = cursor
							.getInt(cursor
									.getColumnIndex("cache_type"));
					periodical.periodicalId = cursor
							.getInt(cursor
									.getColumnIndex("columnid"));
					periodical.url = cursor.getString(cursor
							.getColumnIndex("comefrom"));
					periodical.category = cursor
							.getString(cursor
									.getColumnIndex("content_filepath"));
					periodical.icon = cursor.getString(cursor
							.getColumnIndex("description"));
					periodical.flags = cursor
							.getInt(cursor
									.getColumnIndex("favorite"));
					periodical.author2 = cursor
							.getString(cursor
									.getColumnIndex("image_filepath"));
					periodical.cover = cursor
							.getString(cursor
									.getColumnIndex("image_url"));
					periodical.count = cursor
							.getInt(cursor
									.getColumnIndex("itemid"));
					periodical.time = cursor.getString(cursor
							.getColumnIndex("pubdate"));
					periodical.kind = cursor.getInt(cursor
							.getColumnIndex("size"));
					periodical.author = cursor
							.getString(cursor
									.getColumnIndex("sourcelink"));
					periodical.title = cursor.getString(cursor
							.getColumnIndex("title"));
					periodical.order = cursor.getInt(cursor
							.getColumnIndex("unread"));
					periodical.rank = getIntColumn(cursor, "periodical_id");
					periodical.level = getIntColumn(cursor, "ispictureContent");
					periodicals.add(periodical);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
			
			return periodicals;
		}

	}
	
	/**
	 * 保存联系人分组
	 * @param groups
	 */
	public void insertContactGroups(List<HeContactGroup> groups) {
		synchronized(lock){
			database.beginTransaction();
			try {
				for(HeContactGroup contactGroup:groups)
				{
					ContentValues value= new ContentValues();
					// groupId, groupName and membersNum are written by name. getContactGroups
					// reads by position, so the table's column order must match its indexes.
					value.put("groupId", contactGroup.groupId);
					value.put("groupName", contactGroup.groupName);
					value.put("membersNum", contactGroup.membersNum);
					
					database.insert("he_contact_group", null, value);
				}
			    // Commit happens after every group is inserted, and an exception rolls all of them
			    // back.
			    database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}
	
	/**
	 * 判断是否已经订阅某杂志
	 * 
	 * @param columnId 订阅刊Id
	 * @return 是否已订阅
	 */
	public boolean isSubscribed(int columnId) {
		StringBuffer sql = new StringBuffer();
		sql.append("select count(*) subscribed from ").append("subscribe");
		String[] selectionArgs = null;
		// columnId 0 or below drops the where clause, and the result then says whether subscribe
		// has any row at all. state is not tested, so rows of any state count.
		if(columnId > 0){
			sql.append(" where ")
			.append("columnid").append(" = ? ");
			selectionArgs = new String[]{DateFormatUtils.formatInt(columnId, "-1")};			
		}
		
		synchronized(lock){
			Cursor cursor = database.rawQuery(sql.toString(), selectionArgs);
			boolean subcribed = false;
			try{
				if (cursor != null && cursor.moveToNext()) {
					int count = cursor.getInt(cursor.getColumnIndex("subscribed"));
					return (subcribed = (count > 0));
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
			}
			
			return subcribed;
		}
	}


	/**
	 * Whether the account subscribes (state 0) to a column or magazine of the category.
	 */
	public boolean isCategorySubscribed(String categoryId) {
		synchronized (lock) {
			// Counts state-0 subscriptions whose id is a column or a magazine of the category.
			// There is no catch, so a query error propagates after the cursor is closed.
			Cursor cursor = database.rawQuery("select count(*) from subscribe where state = 0 and (columnid in"
					+ " (select columnid from column_base_info where categoryid = ?) or columnid in"
					+ " (select mag_id from magazine where categoryid = ?))", new String[] { categoryId, categoryId });
			try {
				return cursor.moveToFirst() && cursor.getInt(0) > 0;
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * 获得订阅刊图片缓存的大小
	 * @return
	 */
	public int getContentImageCacheSize(){
		int size = 0;
		StringBuffer sql = new StringBuffer()
		.append("select sum(size) as size from content_image_cache where itemid in (select itemid from ")
		.append("content_list")
		.append(" where columnid in (select columnid from subscribe where offline_download = 0)").append(" )");
		synchronized(lock){
			Cursor cursor = database.rawQuery(sql.toString(), null);
			if(cursor != null){
				try{
					if(cursor.moveToFirst()){
						do{
							size = cursor.getInt(cursor.getColumnIndex("size"));			
						} while(cursor.moveToNext());
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(cursor != null){
						cursor.close();
					}
				}
			}
		}

		return size;
	}


	/**
	 * 获取杂志的基本信息
	 * @param columnId 订阅刊Id
	 * @return
	 */
	public MagazineItem getMagazineBaseInfo(int columnId) {
		String columnIdStr = DateFormatUtils.formatInt(columnId, "-1");
		String[] selectionArgs = { columnIdStr };

		synchronized(lock){
			// Reads one mag_base_info row by columnid. The result is null when absent, and with
			// duplicates the last row wins.
			Cursor cursor = database.query("mag_base_info", MagazineColumns.COLUMNS,
					"columnid=?", selectionArgs, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				if(cursor != null){
					cursor.close();
				}
				return null;
			}

			MagazineItem magItem = new MagazineItem();

			try{
				cursor.moveToFirst();
				do {
					magItem.id = getIntColumn(cursor, "_id");
					magItem.magId = getIntColumn(cursor, "mag_id");
					magItem.columnId = getIntColumn(cursor, "columnid");
					magItem.magName = getStringColumn(cursor, "mag_name");
					magItem.title = getStringColumn(cursor, "title");
					magItem.imageUrl = getStringColumn(cursor, "image_url");
					magItem.imageFilepath = getStringColumn(cursor, "image_filepath");
					magItem.pubDate = getStringColumn(cursor, "pubdate");
					magItem.description = getStringColumn(cursor, "description");
					magItem.size = getStringColumn(cursor, "size");
					// downloadProgress and subscribed are fixed at 0 and 1 rather than read, and
					// size is kept as text.
					magItem.downloadProgress = 0f;
					magItem.subscribed = 1;
					magItem.downState = getIntColumn(cursor, "down_state");
					magItem.unread = getIntColumn(cursor, "unread");
					magItem.downloadTime = getStringColumn(cursor, "download_time");
					magItem.newData = getIntColumn(cursor, "new_data");

				} while (cursor.moveToNext());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}

			return magItem;
		}
	}

	/**
	 * 删除过期的离线内容图片缓存
	 * 
	 * @param date
	 * @return
	 */
	public void deleteExpiredImageCaches(String date) {
		synchronized(lock){
			try {
				// The subquery finds expired items in content_list, so this must run before
				// deleteExpiredContents. Once those rows are gone, no cache row would match.
				database.delete("content_image_cache",
						"itemid in(select itemid from content_list  where favorite = 0 and  pubdate < ?)",
						new String[] { date });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 保存所有的联系人
	 * 
	 * @param infos
	 */
	public void insertContacts(List<HeContactInfo> infos) {
		synchronized(lock){
			database.beginTransaction();
			try {
				// Writes he_contacts rows in one transaction. email and mobile go through
				// putJsonList, so empty lists leave those columns unset.
				for(HeContactInfo contactInfo:infos)
				{
					ContentValues values= new ContentValues();
					values.put("contactId", contactInfo.contactId);
					values.put("firstnameword", contactInfo.firstnameword);
					values.put("name", contactInfo.name);
					List<String> temp = new ArrayList<String>();
					temp.add("0");//没有分组时使用默认分组Id 0
					// A missing group is stored as the text [0]. getContacts2 and
					// searchHeContactsByGroup read it back as the default group "0".
					if((contactInfo.groupId == null)||(contactInfo.groupId.size() == 0))
						values.put("groupId", temp.toString());
					else 
						putJsonList(values, "groupId",contactInfo.groupId);
					putJsonList(values, "email",contactInfo.email);
					putJsonList(values, "mobile",contactInfo.mobile);
					values.put("pinyin", contactInfo.pinyin);
					database.insert("he_contacts", null, values);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
			
		}
	}


	/**
	 * 获得杂志缓存图片文件的大小
	 * @return
	 */
	public int getMagImageCacheSize(){
		int size = 0;
		// Same sum as getContentImageCacheSize, over the magazine image cache.
		StringBuffer sql = new StringBuffer()
		.append("select sum(size) as size from mag_content_image_cache where itemid in (select itemid from ")
		.append("mag_content_list")
		.append(" where columnid in (select columnid from subscribe where offline_download = 0)").append(" )");
		synchronized(lock){
			Cursor cursor = database.rawQuery(sql.toString(), null);
			if(cursor != null){
				try{
					if(cursor.moveToFirst()){
						do{
							size = cursor.getInt(cursor.getColumnIndex("size"));			
						} while(cursor.moveToNext());
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(cursor != null){
						cursor.close();
					}
				}
			}
		}

		return size;
	}

	/**
	 * 根据列表编号删除杂志内容
	 * 
	 * @param columnId 列表编号
	 * @return int
	 */
	public int deleteMagContents(int columnId) {
		String columnIdStr = DateFormatUtils.formatInt(columnId, "-1");
		String[] whereArgs = { columnIdStr };
		synchronized(lock){
			// Deletes every mag_content_list row of the column and returns the count. Image cache
			// rows are removed separately.
			return database.delete("mag_content_list",
					"columnid=?", whereArgs);	
		}

	}


	/**
	 * 删除过期的离线内容
	 * 
	 * @param date
	 * @return
	 */
	public void deleteExpiredContents(String date) {
		synchronized(lock){
			try {
				// Removes unfavourited content_list rows older than date. Their image cache rows
				// must be removed first, through deleteExpiredImageCaches.
				database.delete("content_list",
						"favorite = 0 and  pubdate < ?  ", new String[] {date});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}



	/**
	 * 保存所有附件
	 * 
	 * @param attachments
	 */
	public void insertAttachments(List<SubscribeMail> attachments) {
		synchronized(lock){
			database.beginTransaction();
			// The whole batch shares one transaction. getAttachments reverses this mapping, and it
			// also reads attachment_filepath into folderId, which this insert does not write.
			try {
				for(SubscribeMail attachment : attachments)
				{
					ContentValues value = new ContentValues();
					
					// The columns take SubscribeMail fields by the positions listed here, not by
					// matching names. Keep this mapping in step with the code that reads the
					// attachment table.
					value.put("type", attachment.toAddress);
					value.put("attachment_name", attachment.ccAddress);// ccaddress在这里为附件名，database中为attachment_name
					value.put("encoding", Integer.valueOf(attachment.status)); //status在这里为附件编码
					value.put("attachment_size", attachment.startTime);
					value.put("attachment_id", attachment.mailId);
					value.put("attachment_offset", attachment.endTime); //endTime在这里为数据库中的attachment_offset
					value.put("mail_id", attachment.fromAddress);
					
					database.insert("attachment", null, value);
				}
			    database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
		
	}
	
	
	/**
	 * 获得杂志封面缓存大小
	 * @return
	 */
	public int getMagazineCoverCacheSize(){
		int size = 0;

		StringBuffer sql = new StringBuffer();
		// Sums the cover file lengths of magazines in subscriptions with offline_download 0.
		// Missing files add 0 and the total is an int.
		sql.append("select image_filepath from ")
		.append(" magazine")
		.append(" where mag_id in(select columnid from subscribe where offline_download = 0) ");
		synchronized(lock){
			Cursor cursor = null;
			try{
				cursor = database.rawQuery(sql.toString(), null);
				if(cursor != null && cursor.moveToFirst()){
					do{
						String filepath = getStringColumn(cursor, "image_filepath");
	
						File f = new File(filepath);
						size += f.length();
					} while(cursor.moveToNext());
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}

		return size;
	}
	
	/**
	 * 根据联系人的号码、名字、拼音及首字母搜索联系人
	 */
	public Cursor searchContacts(String keyword) {

		keyword.toCharArray();
		StringBuffer sql = new StringBuffer();
		// number, pinyin and first_spell must start with the keyword, while name may contain it
		// anywhere. Rows with an empty number are excluded.
		sql.append("select DISTINCT number,name,_id from contacts where ( ");
		sql.append(" number like ?");
		sql.append(" or ").append(" name like ?").append(" or ");
		sql.append(" pinyin like ?");
	    sql.append(" or ").append("first_spell like ?");
	    sql.append(")and number !=''");
	    String[] selectionArgs = { keyword + "%", "%" + keyword + "%", keyword + "%", keyword + "%" };
	    System.out.println(sql.toString());
	    synchronized (lock) {   
			// Returns an open Cursor that the caller must close. The lock covers only the query
			// call, so reading the cursor happens outside it.
			Cursor cursor = database.rawQuery(sql.toString(), selectionArgs);
			return cursor;
		}
	}
	

	/**
	 * 获取杂志信息
	 * 
	 * @param magid
	 *            杂志ID
	 * @return
	 */
	public MagazineInfo getMagazineInfo(int magid) {

		StringBuffer sb = new StringBuffer();
		sb.append("mag_id").append("=?");
		String[] sbstr = { DateFormatUtils.formatInt(magid, "") };
		synchronized(lock){
			// Null when the magazine is absent or reading throws. Only the first matching row is
			// read.
			Cursor cursor = database.query(" magazine", null, sb.toString(),
					sbstr, null, null, null);
			try {
				MagazineInfo magInfo = null;
				if (cursor.getCount() > 0 && cursor.moveToNext()) {
					magInfo = new MagazineInfo();
					magInfo.categoryId = getStringColumn(cursor, "categoryid");
					magInfo.magId = getIntColumn(cursor, "mag_id");
					magInfo.title = getStringColumn(cursor, "mag_name");
					magInfo.modifyDate = getStringColumn(cursor, "modifydate");
					magInfo.imageUrl = getStringColumn(cursor, "image_url");
					magInfo.imageFilepath = getStringColumn(cursor, "image_filepath");
					magInfo.description = getStringColumn(cursor, "description");
					magInfo.feeType = getIntColumn(cursor, "fee_type");
					magInfo.newData = getIntColumn(cursor, "new_data");
					magInfo.latestColumnId = getIntColumn(cursor, "lastest_columnid");
				}
				return magInfo;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		
		return null;
	}
	
	/**
	 * 保存多个订阅文章的详细信息
	 * 
	 * @param periodicals
	 *            文章列表
	 * @see PeriodicalInfo
	 */
	public void saveContents(List<PeriodicalInfo> periodicals) {
		synchronized(lock){
			database.beginTransaction();
			try {
				for (PeriodicalInfo periodical : periodicals) {
					
					// Each article is inserted only if no content_list row has the same
					// sourcelink. Otherwise the existing row's image_url is set to 0, which also
					// spares it from deletePlaceholderContent.
					if(!hasContentWithSourceLink(periodical.author)){
						ContentValues values = new ContentValues();
						values.put("columnid",
								periodical.periodicalId);
						values.put("comefrom",
								periodical.url);
						values.put("description",
								periodical.icon);
						values.put("pubdate",
								periodical.time);
						values.put("sourcelink",
								periodical.author);
						values.put("title",
								periodical.title);
						values.put("image_url",
								periodical.cover);
						// itemid is taken from author, the same value stored as sourcelink.
						values.put("itemid", periodical.author);
						database.insert("content_list", null,
								values);	
					}else{
						database.execSQL("update content_list set  image_url= 0 where sourcelink = ?",
								new String[]{periodical.author});
					}
				}
				// Commit happens after every article is handled. An exception rolls back all
				// inserts and updates of the batch.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
		
	}



	/**
	 * 获取期刊缓存大小
	 */
	public int getOfflineDownloadSize2()
	{
        int reault=0;
        StringBuffer sql = new StringBuffer();
		// Total content_list.size of subscriptions with offline_download 1. The result is 0 when
		// no row is read.
		sql.append("select sum(size) as size from ").append("content_list")
		.append(" where columnid in(select columnid from subscribe where offline_download = 1) ");
        
		synchronized (lock) {
			Cursor cursor =database.rawQuery(sql.toString(), null);
			if (cursor != null) {
			try {
				if(cursor.moveToFirst())
				{
					do {
						reault = getIntColumn(cursor, "size");
					} while(cursor.moveToNext());
				}
			}catch(Exception e)
			{
			   e.printStackTrace();
			}finally{
			
			    if (cursor != null) {
			    	cursor.close();
			    }
			}
			}
		}
		return reault;
	}
	
	/**
	 * 根据contactId获取联系人详细信息
	 */
	public HeContactDetailInfo getHeContactDetail(String contactId) {
		synchronized (lock) {
			// Reads he_contact_detail through ContactDetailColumns.DETAIL_COLUMNS by position 1 to
			// 22, from name and contactId through the four address lists. That array's order must
			// match these indexes.
			Cursor cursor = database.query("he_contact_detail", ContactDetailColumns.DETAIL_COLUMNS, "contactId=?",
					new String[] { contactId }, null, null, null);
			HeContactDetailInfo detailInfo = null;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				detailInfo = new HeContactDetailInfo();
				detailInfo.name = cursor.getString(1);
				detailInfo.contactId = cursor.getString(2);
				// Each JSON column is parsed with its own Gson type token, and NULL text gives a
				// null list. There is no catch, so malformed JSON propagates to the caller.
				List<String> sp0 = new Gson().fromJson(cursor.getString(3),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.groupId = sp0;
				List<String> sp1 = new Gson().fromJson(cursor.getString(4),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.mobile = sp1;
				List<String> sp2 = new Gson().fromJson(cursor.getString(5),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.workMobile = sp2;
				List<String> sp3 = new Gson().fromJson(cursor.getString(6),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.workTel = sp3;
				List<String> sp4 = new Gson().fromJson(cursor.getString(7),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.homeTel = sp4;
				List<String> sp5 = new Gson().fromJson(cursor.getString(8),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.email = sp5;
				List<String> sp6 = new Gson().fromJson(cursor.getString(9),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.workMail = sp6;
				List<String> sp7 = new Gson().fromJson(cursor.getString(10),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.birthday = sp7;
				List<HeContactDetailInfo.HomeAddress> sp8 = new Gson().fromJson(cursor.getString(11),
						new TypeToken<List<HeContactDetailInfo.HomeAddress>>(){}.getType());
				detailInfo.homeAddress = sp8;
				List<HeContactDetailInfo.HePosition> sp9 = new Gson().fromJson(cursor.getString(12),
						new TypeToken<List<HeContactDetailInfo.HePosition>>(){}.getType());
				detailInfo.position = sp9;
				List<String> sp10 = new Gson().fromJson(cursor.getString(13),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.homeMail = sp10;
				List<String> sp11 = new Gson().fromJson(cursor.getString(14),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.otherMail = sp11;
				List<String> sp12 = new Gson().fromJson(cursor.getString(15),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.tel = sp12;
				List<String> sp13 = new Gson().fromJson(cursor.getString(16),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.otherTel = sp13;
				List<String> sp14 = new Gson().fromJson(cursor.getString(17),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.iphone = sp14;
				List<String> sp15 = new Gson().fromJson(cursor.getString(18),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.homeMobile = sp15;
				List<String> sp16 = new Gson().fromJson(cursor.getString(19),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.otherMobile = sp16;
				List<HeContactDetailInfo.HomeAddress> sp17 = new Gson().fromJson(cursor.getString(20),
						new TypeToken<List<HeContactDetailInfo.HomeAddress>>(){}.getType());
				detailInfo.address = sp17;
				List<HeContactDetailInfo.HomeAddress> sp18 = new Gson().fromJson(cursor.getString(21),
						new TypeToken<List<HeContactDetailInfo.HomeAddress>>(){}.getType());
				detailInfo.workAddress = sp18;
				List<HeContactDetailInfo.HomeAddress> sp19 = new Gson().fromJson(cursor.getString(22),
						new TypeToken<List<HeContactDetailInfo.HomeAddress>>(){}.getType());
				detailInfo.otherAddress = sp19;
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
			return detailInfo;
		}
	}

	/**
	 * 根据columnId获取该栏目的图文列表
	 */
	public List<ArticleEntry> getMagContentsByColumnId(int columnId) {
		String whereClause = "columnid" + "=?";
		String[] whereArgs = new String[] { DateFormatUtils.formatInt(columnId, "-1") };
		synchronized (lock) {
		// Null when the column has no rows or reading throws. Otherwise the rows come in the
		// table's stored order.
		Cursor cursor = database.query("mag_content_list", null, whereClause,whereArgs, null, null, null);
		try {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				List<ArticleEntry> contents = new ArrayList<ArticleEntry>();
				do {
					ArticleEntry articleEntry = new ArticleEntry();
					articleEntry.columnId = getIntColumn(cursor,"columnid");
					articleEntry.title = getStringColumn(cursor, "title");
					articleEntry.description = getStringColumn(cursor, "description");
					articleEntry.imageUrl = getStringColumn(cursor, "image_url");
					articleEntry.imageFilepath = getStringColumn(cursor,"image_filepath");
					articleEntry.contentFilepath = getStringColumn(cursor, "content_filepath");
					articleEntry.unread = getIntColumn(cursor, "unread");;
					articleEntry.itemId = getIntColumn(cursor, "itemid");
					contents.add(articleEntry);
				} while (cursor.moveToNext());
				return contents;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
		}
	}

	/**
	 * 插入订阅到企业号列表
	 */
	public void insertBizContentList(List<ContentValues> list) {
		synchronized (lock) {
			database.beginTransaction();
			try {
				for (ContentValues values : list) {
					// The whole list is inserted in one transaction and rolled back together on an
					// exception.
					database.insert("biz_content_list", null, values);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * 收藏订阅信息的总数
	 */
	public int countFavoriteContent() {
		StringBuffer sql = new StringBuffer();
		// count(1) is aliased size, which is the name read below. The result is 0 only when the
		// cursor is null or empty.
		sql.append(" select count(1)  ").append("size").append("  from ").append("content_list").append(" where  ")
				.append("favorite").append(" = ").append("1");
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sql.toString(), null);
			int result = 0;
			if (cursor != null && cursor.getCount() != 0) {
				try {
					cursor.moveToFirst();
					do {
						result = getIntColumn(cursor, "size");
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * 根据itemId获取图文的缓存的图片
	 */
	public List<ReadInfo> getImageCachesByItemId(int itemId) {
		String whereClause = "itemid" + "=?";
		String[] whereArgs = new String[] { DateFormatUtils.formatInt(itemId, "-1") };
		synchronized (lock) {
		// itemid goes into progress and image_filepath into content. The result is null when the
		// item has no cached images.
		Cursor cursor = database.query("mag_content_image_cache", null, whereClause, whereArgs, null, null, null);
		try {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				List<ReadInfo> contents = new ArrayList<ReadInfo>();
				do {
					ReadInfo articleEntry = new ReadInfo();
					articleEntry.progress = getIntColumn(cursor,"itemid");
					articleEntry.content = getStringColumn(cursor,"image_filepath");
					contents.add(articleEntry);
				} while (cursor.moveToNext());
				return contents;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
		}
	}

	/**
	 * 根据部门名称搜索和聊群员
	 */
	public List<HeContactInfo> searchHeContactsByGroup(String groupName) {
		// groupName is matched with LIKE %groupName% against the JSON text in groupId. "1"
		// therefore also matches contacts in groups 10 or 21.
		String sql = "select " + ContactColumns.joinColumnNames() + " from he_contacts where groupId like ?";
		synchronized (lock) {
			List<HeContactInfo> contactInfoList = new ArrayList<HeContactInfo>();
			Cursor cursor = database.rawQuery(sql, new String[] { "%" + groupName + "%" });
			if (cursor != null && cursor.getCount() > 0) {
				try {
					// Columns are read by position as in getContacts2, and the lists are parsed
					// with parseStringList, so empty text gives null lists.
					while (cursor.moveToNext()) {
						String name = cursor.getString(1);
						String contactId = cursor.getString(2);
						String firstNameWord = cursor.getString(3);
						String pinyin = cursor.getString(4);
						String groupId = cursor.getString(5);
						String mobile = cursor.getString(6);
						String email = cursor.getString(7);
						HeContactInfo contactInfo = new HeContactInfo();
						contactInfo.name = name;
						contactInfo.firstnameword = firstNameWord;
						contactInfo.pinyin = pinyin;
						contactInfo.contactId = contactId;
						contactInfo.groupId = parseStringList(groupId);
						contactInfo.mobile = parseStringList(mobile);
						contactInfo.email = parseStringList(email);
						contactInfoList.add(contactInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			}
			return contactInfoList;
		}
	}

	/**
	 * 插入自定义菜单
	 */
	public void insertBizCustomMenus(List<ContentValues> list) {
		synchronized (lock) {
			// All menu rows share one transaction. Existing menus are not removed first, which
			// deleteCustomMenus does.
			database.beginTransaction();
			try {
				for (ContentValues values : list) {
					database.insert("biz_custom_menu", null, values);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * 收藏图文的总数
	 */
	public int countFavoriteMagContents() {
		StringBuffer sql = new StringBuffer();
		// Same count as countFavoriteContent, over mag_content_list.
		sql.append(" select count(1)  ").append("size").append("  from ").append("mag_content_list")
		.append(" where  ").append("favorite").append(" = ").append("1");
		synchronized (lock) {
		Cursor cursor = database.rawQuery(sql.toString(), null);
		int result = 0;
		if (cursor != null && cursor.getCount() != 0) {
			try {
				cursor.moveToFirst();
				do {
					result = getIntColumn(cursor, "size");
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
		}
	}

	/**
	 * 根据关键字查询手机联系人
	 */
	public Cursor queryContactsByKeyword(String keyword) {
		// 将传递进来的关键字内的单引号去掉
		keyword = keyword.replace("'", "");

		StringBuffer sb = new StringBuffer();
		// 使用去除单引号后的关键字，作为模糊查询sql语句的参数
		sb.append( "select DISTINCT email,name,_id from contacts where ( ");
		// email, pinyin and first_spell must start with the keyword, while name may contain it
		// anywhere. Rows with an empty email are left out.
		sb
				.append(" email like ")
				.append("?");
		sb
				.append(" or ")
				.append(" name like ")
				.append("?")
				.append(" or ");
		sb
				.append(" pinyin like ")
				.append("?");
		sb
				.append(" or ")
				.append("first_spell like ")
				.append("?");
		sb.append(")");
		sb.append("and ").append("email !=").append("'").append("'");
		String[] selectionArgs = new String[] { keyword + "%", "%" + keyword + "%", keyword + "%", keyword + "%" };
		System.out.println(sb.toString());
		synchronized (lock) {
		// Returns an open cursor the caller must close. The lock covers only the query call.
		return database.rawQuery(sb.toString(), selectionArgs);
		}
	}

	/**
	 * 根据itemId错获取图文内容
	 */
	public ArticleEntry getMagContentByItemId(int itemId) {
		String whereClause = "itemid" + "=?";
		String[] whereArgs = new String[] { DateFormatUtils.formatInt(itemId, "-1") };
		synchronized (lock) {
		// With several rows for the itemid, the last one read is returned. No match or a read
		// failure gives null.
		Cursor cursor = database.query("mag_content_list", null, whereClause, whereArgs, null, null, null);
		try {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				ArticleEntry articleEntry = null;
				do {
					articleEntry = new ArticleEntry();
					articleEntry.columnId = getIntColumn(cursor,"columnid");
					articleEntry.title = getStringColumn(cursor,"title");
					articleEntry.description = getStringColumn(cursor,"description");
					articleEntry.imageUrl = getStringColumn(cursor,"image_url");
					articleEntry.imageFilepath = getStringColumn(cursor,"image_filepath");
					articleEntry.contentFilepath = getStringColumn(cursor,"content_filepath");
					articleEntry.unread = getIntColumn(cursor,"unread");
					articleEntry.itemId = getIntColumn(cursor,"itemid");
					articleEntry.favorite = getIntColumn(cursor,"favorite");
					articleEntry.comeFrom = getStringColumn(cursor,"comefrom");
					// the reader's title bar and the page's heading
					articleEntry.columnName = articleEntry.comeFrom;
					articleEntry.summary = articleEntry.title;
				} while (cursor.moveToNext());
				return articleEntry;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
		}
	}

	/**
	 * 保存贺卡分类及贺卡模板信息
	 */
	public void savePostcardCategories(List<TemplateCategory> categories) {
		synchronized (lock) {
			Cursor cursor = null;
			StringBuffer sb = new StringBuffer();
			sb.append("  select * from ").append(" postcard_category");
			try {
				// This cursor is used only for its row count, to see whether any category was
				// saved before.
				cursor = database.rawQuery(sb.toString(), null);
				// 分类表为空（首次保存）时，新插入的数据不标记为最新
				boolean isNew = false;
				if (cursor == null || cursor.getCount() <= 0) {
					isNew = true;
				}
				for (TemplateCategory category : categories) {

					ContentValues categoryCv = new ContentValues();
					categoryCv.put("createtime", category.createTime);
					categoryCv.put("name", category.name);
					categoryCv.put("pic", category.pic);
					categoryCv.put("typeId", category.typeId);
					categoryCv.put("isNew", isNew?0:1);
					// Categories and templates are inserted with no transaction and no check for
					// existing rows, so saving the same list twice doubles them.
					database.insert(" postcard_category", null, categoryCv);
					
					for (Template temp : category.templates) {
						ContentValues cv = new ContentValues();
						cv.put("categoryId",category.typeId);
						cv.put("createtime",temp.createTime);
						cv.put("Id",temp.id);
						cv.put("name", temp.name);
						cv.put("isNew", isNew?0:1);
						database.insert(" postcard_templete", null, cv);
					}
				}
				// Recomputes each category's isNew from its templates and copies the flag back
				// into the passed objects.
				updatePostcardNewFlags(categories);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor!=null){
				cursor.close();
				}
			}
		}
	}
	
	/**
	 * 删除全部订阅
	 */
    public int deleteAllSubscribes(){
    	synchronized (lock) {
			int ret = database.delete("subscribe", null, null);
			return ret;
		}
    }
	/**
	 * 根据文件id删除缓存图片
	 */
	public int deleteImageCacheByItemId(int itemId) {

		String[] whereArgs = new String[] { DateFormatUtils.formatInt(itemId, "-1") };
		synchronized (lock) {
		// Deletes the magazine image cache rows of one item and returns how many were removed.
		return database.delete("mag_content_image_cache", "itemId"
				+ "=?", whereArgs);
		}
	}

	/**
	 * 根据手机号码查询对应的手机联系人姓名
	 */
	public String getContactNameByNumber(String number) {
		
		StringBuffer sb = new StringBuffer();
		// The last matching name read is returned, or "" when none match. A NULL name comes back
		// as null, because getString is used directly.
		sb.append("select DISTINCT name from contacts where ").append("number=? ");
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), new String[]{number});
			String result = "";
			if (cursor != null && cursor.getCount() != 0) {
				try {
					cursor.moveToFirst();
					do {
						result = cursor.getString(cursor.getColumnIndex("name"));
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * 更新贺卡分类和对应的模板是否具有最新
	 */
	public void updatePostcardNewFlags(List<TemplateCategory> categories){
		
		if(categories==null){
			return;
		}
		
		synchronized (lock) {
		    try{
		    for (TemplateCategory category : categories) {
		    	int typeId = category.typeId;
		    	
		    	// typeId is concatenated into the clause as an int.
		    	String tempwhereClause = "categoryId"+"="+typeId+" and " + "isNew"+"=1";
		    	Cursor tempCursor = database.query(" postcard_templete", null, tempwhereClause, null, null, null, null);
		    	if(tempCursor!=null&&tempCursor.getCount()>0){
		    		tempCursor.moveToFirst();
		    		ContentValues values = new ContentValues();
		    		values.put("isNew", 1);
					
					// A category with any template still flagged isNew 1 is set to 1. This method
					// never sets a category back to 0; markPostcardsOld does that.
					database.update(" postcard_category",
									values, "typeId"+"=?",
									new String[] { "" + typeId });
		    		tempCursor.close();
		    	} else if (tempCursor != null) {
		    		tempCursor.close();
		    	}
		    	
				String whereClause = "typeId"+"="+typeId;
				Cursor categoryCursor = database.query(" postcard_category", null, whereClause, null, null, null, null);
				if(categoryCursor!=null&&categoryCursor.getCount()>0){
					categoryCursor.moveToFirst();
					// Column index 5 of postcard_category is read as isNew, so that table's column
					// order matters. A null categories list returns before this.
					category.isNew = categoryCursor.getInt(5)==1?true:false;
					categoryCursor.close();
				} else if (categoryCursor != null) {
					categoryCursor.close();
				}
				
		    }
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}
	}

	/**
	 * 根据邮箱地址查询对应的手机联系人姓名
	 */
	public String getContactNameByEmail(String email) {
		StringBuffer sb = new StringBuffer();
		sb.append("select DISTINCT name from contacts where ").append("email=? ");
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), new String[]{email});
			String result = "";
			if (cursor != null && cursor.getCount() != 0) {
				try {
					cursor.moveToFirst();
					do {
						result = cursor.getString(cursor.getColumnIndex("name"));
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * 根据offline_download删除期刊内容
	 */
	public void deletePeriodicalByOfflineDownload(int offline_download) {
		synchronized (lock) {
			try {
				// offline_download is concatenated as an int. Errors are printed.
				String whereClause = "columnid in (select columnid from subscribe where offline_download = " + offline_download
						+ ")";
				database.delete("periodical", whereClause, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查是否有正在缓存的期刊
	 */
	public boolean hasOfflineDownloadState() {
		// True when any subscribe row has offine_dowmload_state 1. resetOfflineDownloadState
		// clears the flag on all rows.
		String[] whereArgs = new String[] { DateFormatUtils.formatInt(1, "-1") };
		String whereClause = "offine_dowmload_state" + "=?";
		synchronized (lock) {
			Cursor cursor = database.query("subscribe", SubscribeStateColumns.COLUMNS, whereClause, whereArgs, null,
					null, null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.close();
				return true;
			} else {
				if (cursor != null) {
					cursor.close();
				}
				return false;
			}
		}
	}

	/**
	 * 重置下载缓存期刊状态为0
	 */
	public void resetOfflineDownloadState() {
		synchronized (lock) {
			StringBuffer sql = new StringBuffer();
			// Sets offine_dowmload_state to 0 on every subscribe row.
			sql.append("update ").append("subscribe").append(" set ").append("offine_dowmload_state")
					.append(" = 0;");
			database.execSQL(sql.toString());
		}

	}

	/**
	 * 根据邮件ID删除邮件
	 */
	public void deleteMailById(String mailId) {
		synchronized (lock) {
			try {
				String[] whereArgs = new String[] { mailId };
				// deleteMailById matches mail_id, while deleteMail matches message_id.
				database.delete("mail", "mail_id"
						+ "=?", whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断期刊是否存在
	 */
	public boolean isMagazineExists(int periodical_id) {
		synchronized (lock) {
			boolean magazineExists = false;
			// The periodical_id argument is compared with magazine.mag_id.
			Cursor countCursor = database.rawQuery(
					"select count(*) from  magazine where mag_id=?",
					new String[] { periodical_id + "" });
			try {
				if (countCursor != null && countCursor.getCount() > 0) {
					if (countCursor.moveToNext()) {
						magazineExists = countCursor.getInt(0) > 0 ? true : false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				countCursor.close();
			}
			return magazineExists;
		}
	}

	/**
	 * 统计订阅期刊总数
	 */
	public int countSubscribedRss() {
		
		int result = 0;
		
		synchronized (lock) {
			// Counts state-0 subscriptions that have a column_base_info row. Magazines are not
			// counted.
			Cursor cursor = database.rawQuery("select count(*) sumRss from subscribe,column_base_info where subscribe.columnid=column_base_info.columnid"
							+ " and  subscribe.state =0 ", null);
			if (cursor != null && cursor.getCount() != 0) {
				if (cursor.moveToNext()) {
					result = getIntColumn(cursor, "sumRss");
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

    /**
     * 获取订阅的列表
     *
     */

    public List<SubscribeInfo> getColumns() {
        List<SubscribeInfo> list = new ArrayList<SubscribeInfo>();
        synchronized (lock) {
            Cursor cursor = null;
            // State-0 subscriptions joined to column_base_info in categorysort order. last_item_id
            // goes into pendingCount and ispictureContent into unreadCount. The result is null
            // when none exist.
            cursor = database.rawQuery("select column_base_info.columnid ,column_base_info.title,column_base_info.image_url,column_base_info.image_filepath,column_base_info.service_logo,column_base_info.hotimgurl,column_base_info.hotimg_filepath,column_base_info.ispictureContent,subscribe.last_item_id from subscribe,column_base_info where subscribe.columnid=column_base_info.columnid and  subscribe.state =0 order by subscribe.categorysort",
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

            try {
                cursor.moveToFirst();
                SubscribeInfo subscribeInfo = null;
                do {
                    subscribeInfo = new SubscribeInfo();
                    subscribeInfo.setType(getIntColumn(cursor, "columnid"));
                    subscribeInfo.setName(getStringColumn(cursor, "title"));
                    subscribeInfo.setTag(getStringColumn(cursor, "service_logo"));
                    subscribeInfo.setLink(getStringColumn(cursor, "image_url"));
                    subscribeInfo.setIcon(getStringColumn(cursor, "image_filepath"));
                    subscribeInfo.setSource(getStringColumn(cursor, "hotimgurl"));
                    subscribeInfo.setSubtitle(getStringColumn(cursor, "hotimg_filepath"));
                    subscribeInfo.setUnreadCount(getIntColumn(cursor, "ispictureContent"));
                    subscribeInfo.setPendingCount(getIntColumn(cursor, "last_item_id"));
                    list.add(subscribeInfo);
                } while (cursor.moveToNext());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            System.out.println("list size========================" + list.size());
            return list;
        }
    }

    /**
     * 获取邮件详情
     *
     * @param getMailid 邮件ID
     */
    public MailInfo getMail(String getMailid) {

        StringBuffer condition = new StringBuffer();
        condition.append("mail_id").append("=?");
        MailInfo mailInfo = new MailInfo();
        synchronized (lock) {
            Cursor cursor = null;
            String[] whereArgs = {getMailid};
            // Null only when the cursor is null. A missing mail returns an empty MailInfo.
            cursor = database.query("mail", null, condition.toString(), whereArgs, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.getCount() <= 0) {
                    return mailInfo;
                }

                cursor.moveToFirst();
                mailInfo.sender = getStringColumn(cursor, "sender");
                mailInfo.content = getStringColumn(cursor, "content");
                mailInfo.toList = getStringColumn(cursor, "to_list");
                mailInfo.ccList = getStringColumn(cursor, "cc_list");
                mailInfo.sendDate = readLong(cursor, "senddate");

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                cursor.close();
            }
            return mailInfo;

        }

    }

    /**
     * @param getMailid 邮件ID
     * @Description: 获取邮件的所有附件列表
     */
    public List<SubscribeMail> getAttachments(String getMailid) {
        StringBuffer condition = new StringBuffer();
        condition.append("mail_id").append("=?");
        String[] whereArgs = {getMailid};

        synchronized (lock) {
            Cursor cursor = null;
            // Null when the mail has no attachments or reading throws.
            cursor = database.query("attachment", null, condition.toString(), whereArgs, null, null, null);
            try {

                cursor.moveToFirst();
                if (cursor.getCount() <= 0) {
                    return null;
                }
                List<SubscribeMail> list = new ArrayList<SubscribeMail>();
                SubscribeMail attachment = null;
                do {

                    attachment = new SubscribeMail();
                    attachment.fromAddress = getStringColumn(cursor, "mail_id");
                    attachment.toAddress = getStringColumn(cursor, "type");
                    attachment.ccAddress = getStringColumn(cursor, "attachment_name");
                    attachment.status = getIntColumn(cursor, "encoding");
                    attachment.startTime = readLong(cursor, "attachment_size");
                    attachment.endTime = readLong(cursor, "attachment_offset");
                    attachment.folderId = getStringColumn(cursor, "attachment_filepath");
                    attachment.mailId = getStringColumn(cursor, "attachment_id");
                    list.add(attachment);
                } while (cursor.moveToNext());

                return list;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {

                cursor.close();
            }
        }
    }

    /**
     * <p>Description: 获取离线下载状态为指定值的订阅号下的期刊图片路径</p>
     *
     * @param g_columnid 离线下载状态
     * @return
     */
    public List<String> getPeriodicalIconPaths(int g_columnid) {
        List<String> iconPaths = null;
        synchronized (lock) {
            Cursor cursor = null;
            // The argument is bound as the offline_download value to match.
            cursor = database
                    .rawQuery(
                            " select * from periodical where columnid in(select columnid from subscribe where offline_download =?)",
                            new String[]{DateFormatUtils.formatInt(
                                    g_columnid, "")});
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

            try {
                iconPaths = new ArrayList<String>();
                cursor.moveToFirst();
                do {
                    iconPaths.add(getStringColumn(cursor,
                            "periodicalicon_filepath"));
                } while (cursor.moveToNext());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return iconPaths;
        }
    }

    /**
     * 是否存在已订阅的栏目或杂志
     *
     * @return
     */
    public boolean hasSubscriptions() {
        synchronized (lock) {
            Cursor cursor = null;
            // Sums the joined column ids and magazine ids over state-0 subscriptions, with
            // magazines whose modifydate is '1' excluded from the join. SUM skips the NULLs from
            // missed joins, so a positive sum on either side means at least one subscription
            // resolves.
            cursor = database
                    .rawQuery(
                            "select sum(c_columnid) sum_column, sum(m_magid) sum_magazine from (SELECT c.[columnid] c_columnid , m.[mag_id] m_magid,  s.[columnid] s_columnid FROM subscribe s LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid] LEFT JOIN magazine m ON s.[columnid] = m.[mag_id] AND  m.modifydate != '1' WHERE s.state = 0 ORDER BY  s.categorysort)",
                            null);

            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }

            try {
                if (cursor.moveToNext()) {
                    if ((cursor.getInt(0) > 0) || (cursor.getInt(1) > 0)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * 统计已订阅的杂志数量
     *
     * @return
     */
    public int countMagazines() {
        synchronized (lock) {
            Cursor cursor = null;
            // Counts state-0 subscriptions that have a magazine row.
            cursor = database
                    .rawQuery(
                            "select count(*) sumMagazine from subscribe,magazine where subscribe.columnid=magazine.mag_id and  subscribe.state =0 ",
                            null);
            int count = 0;
            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToNext()) {
                    count = getIntColumn(cursor, "sumMagazine");
                }
                if (cursor != null) {
                    cursor.close();
                }

            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return count;
        }
    }

    /**
     * 删除附件
     *
     * @param getMailid 需要删除的邮件ID
     */
    public void deleteAttachments(String getMailid) {
        synchronized (lock) {
            try {
                String[] whereArgs = {getMailid};
                database.delete("attachment", "mail_id=?", whereArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 删除邮件
     *
     * @param getMailid 需要删除的邮件的message_id
     */
    public void deleteMail(String getMailid) {
        synchronized (lock) {
            try {
                String[] whereArgs = {getMailid};
                // Matches message_id, unlike deleteMailById, which matches mail_id.
                database.delete("mail", "message_id=?", whereArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 获取期刊发布时间列表
     *
     * @param mag_id
     * @return
     */
    public List<String> getMagazineCreateDates(int mag_id) {
        List<String> magCreateDates = null;
        synchronized (lock) {
            Cursor cursor = null;
            // Reads create_date of every magazine row, not only the one named by mag_id. The text
            // 'null' and SQL NULL are excluded.
            cursor = database
                    .rawQuery(
                            "select create_date FROM magazine where create_date <> 'null'",
                            null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return magCreateDates;
            }
            try {
                magCreateDates = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    magCreateDates.add(getStringColumn(cursor, "create_date"));
                }
            } catch (Exception e) {
                magCreateDates = null;
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return magCreateDates;
        }
    }

    /**
     * 获取栏目下最大的内容ID
     *
     * @return
     */
    public int getMaxItemId(int g_columnid) {
        synchronized (lock) {
            Cursor cursor = null;
            // Highest mag_content_list itemid for the column. The result is 0 when no row is read
            // or reading throws.
            cursor = database
                    .rawQuery(
                            " select max(itemid) maxId from mag_content_list where columnid =?",
                            new String[]{String.valueOf(g_columnid)});

            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return 0;
            }

            try {
                cursor.moveToFirst();
                return getIntColumn(cursor, "maxId");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    // 获取期刊的位置和阅读记录
    public ColumnPeriodicalInfo getPeriodicalPosition(int columnid) {

        // Matches periodical_id against the argument. location goes to subscribeFlag and
        // record_index to readFlag, and the result is null when no row matches.
        String sql = "select * from periodical where periodical_id="
                + DateFormatUtils.formatInt(columnid, "0");

        synchronized (lock) {
            Cursor cursor = database.rawQuery(sql, null);
            ColumnPeriodicalInfo columnPeriodicalInfo = new ColumnPeriodicalInfo();

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            int subscribeflag = cursor.getInt(cursor
                    .getColumnIndex("location"));
            int readFlag = cursor.getInt(cursor
                    .getColumnIndex("record_index"));
            cursor.close();
            columnPeriodicalInfo.subscribeFlag = subscribeflag;
            columnPeriodicalInfo.readFlag = readFlag;
            return columnPeriodicalInfo;
        }
    }

    /**
     * @param columnid 杂志ID
     * @return ContentValues
     * @Description: 获取期刊图片
     */
    public ContentValues getMagazineImage(int columnid) {
        ContentValues cv = null;
        synchronized (lock) {
            Cursor cursor = null;
            // Takes the row with the highest columnid for the magazine and returns its image_url
            // and image_filepath. The result is null when none exist.
            cursor = database
                    .rawQuery("select image_url url,image_filepath filepath from mag_base_info where mag_id = ? order by columnid desc limit 0,1",
                            new String[]{"" + columnid});
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return cv;
            }
            try {
                if (cursor.moveToNext()) {
                    cv = new ContentValues();
                    cv.put("image_url", getStringColumn(cursor, "url"));
                    cv.put("image_filepath",
                            getStringColumn(cursor, "filepath"));
                }

            } catch (Exception e) {
                cv = null;
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return cv;
        }
    }

    /**
     * 获取已订阅的杂志列表
     *
     * @return
     */
    public List<MagazineInfo> getMagazines() {
        List<MagazineInfo> list = new ArrayList<MagazineInfo>();
        synchronized (lock) {
            Cursor cursor = null;
            // State-0 subscribed magazines, excluding those whose modifydate is the text '1'. The
            // result is null when none exist.
            String sql = "select magazine.mag_id ,magazine.categoryid,magazine.mag_name,magazine.image_url,magazine.image_filepath,magazine.description,magazine.fee_type,magazine.new_data ,magazine.lastest_columnid  from subscribe,magazine where subscribe.columnid=magazine.mag_id and  subscribe.state =0 and magazine.modifydate !='1' ";
            cursor = database.rawQuery(sql, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            try {
                cursor.moveToFirst();
                do {
                    MagazineInfo magazine = new MagazineInfo();
                    magazine.categoryId = getStringColumn(cursor,
                            "categoryid");
                    magazine.magId = getIntColumn(cursor, "mag_id");
                    magazine.name = getStringColumn(cursor,
                            "mag_name");
                    magazine.imageUrl = getStringColumn(cursor,
                            "image_url");
                    magazine.imageFilepath = getStringColumn(cursor,
                            "image_filepath");
                    magazine.description = getStringColumn(cursor,
                            "description");

                    magazine.feeType = getIntColumn(cursor,
                            "fee_type");
                    magazine.newData = getIntColumn(cursor,
                            "new_data");
                    magazine.lastestColumnId = getIntColumn(cursor,
                            "lastest_columnid");
                    list.add(magazine);
                } while (cursor.moveToNext());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }



	/**
	 * Closes the database opened by openDatabase or openDatabase2.
	 */
	public void closeDatabase() {
		close2();
	}

	/**
	 * Phone contacts whose number, name, pinyin or initials match the keyword.
	 */
	public Cursor queryCursor(String keyword) {
		return searchContacts(keyword);
	}

	/**
	 * Mail contacts whose address, name, pinyin or initials match the keyword.
	 */
	public Cursor queryCursorByFolder(String keyword) {
		return queryContactsByKeyword(keyword);
	}

	/**
	 * The contact name stored for a phone number.
	 */
	public String getValueByKey(String number) {
		return getContactNameByNumber(number);
	}

	/**
	 * The contact name stored for a mail address.
	 */
	public String getValueByName(String email) {
		return getContactNameByEmail(email);
	}

	public long insertContentImageCaches(List<ContentValues> values) {
		// Delegates to the list overload, so it also returns 0 whatever is inserted.
		return insertContentImageCache(values);
	}

	public List<ContactComparator> searchAllByCondition(String condition) {
		return searchAll(condition);
	}

	public List<SubscribeInfo> searchColumnsAndMagazinesByRange(String title, String pinyin, String owner) {
		// Delegates to the three-string overload, which searches service columns only. title is
		// matched against titles and pinyin against pinyin.
		return searchColumnsAndMagazines(title, pinyin, owner);
	}
}
