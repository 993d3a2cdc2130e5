package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.model.SubscribeInfo;
import java.util.ArrayList;
import java.util.List;

// Search queries over contacts, columns and magazines, plus the database open
// and content update helpers.
public class SubscribeDao {
	private static final String TABLE_MAGAZINE = "magazine";
	private static final String TABLE_COLUMN = "column_base_info";
	private static final String TABLE_SUBSCRIBE = "subscribe";

	private static final String TABLE_CONTENT = "content_list";

	private static final String TABLE_CONTACT = "contacts";

	private static final String TABLE_HE_CONTACT = "he_contacts";

	public SQLiteDatabase db;
	public DatabaseHelper dbHelper;
	private static final byte[] lock = new byte[0];

	
	/**
	 * 搜索
	 */
	public List<ContactComparator> searchAll(String word, String pinyin,
			String pinyinInitials) {
		List<ContactComparator> items = new ArrayList<ContactComparator>();
		// The lock is static, so every SubscribeDao instance shares it. All queries, both updates
		// and openDatabase hold it, so they never touch db at the same time.
		synchronized (lock) {

			// he_contacts rows are read by position (0 to 3), so the select list order must stay
			// contactId, name, pinyin, firstnameword.
			String sql_he_contact = "select c.contactId, c.name, c.pinyin , c.firstnameword  from "
					+ TABLE_HE_CONTACT
					+ " as c where  "
					+ " c.name like ?  or "
					+ " c.pinyin like ? "
					+ "or c.firstnameword like ?";
			// Each argument is wrapped in % for a substring match. A null argument becomes the
			// text "%null%", and an empty one becomes "%%", which matches every non-null value.
			// Any % or _ in the input also acts as a wildcard.
			Cursor he_mc = db.rawQuery(sql_he_contact, new String[] {
					"%" + word + "%", "%" + pinyin + "%", "%" + pinyinInitials + "%"});
			// A failure while reading one cursor is only printed. The method still returns the
			// rows collected so far, and the other queries still run. An exception from rawQuery
			// itself is not caught and leaves the method.
			try {
				if (he_mc.getCount() > 0) {
					while (he_mc.moveToNext()) {
						HeContactInfo heContactInfo = new HeContactInfo();
						heContactInfo.contactId = he_mc.getString(0);
						heContactInfo.name = he_mc.getString(1);
						heContactInfo.pinyin = he_mc.getString(2);
						heContactInfo.firstnameword = he_mc.getString(3);
						// Each source gets its own type value: 10086 for he_contacts, 1 for
						// contacts, 2 for subscribed columns, 3 for magazines and 4 for life
						// columns.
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
						items.add(new ContactComparator(1, contact));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mc.close();
			}

			String sql_column_by_name = "select c.columnid, c.title, c.url, c.description as column_desc, c.image_url as column_image_url, c.image_filepath as column_image_filepath,c.pinyin,c.categoryid from "
					+ TABLE_COLUMN
					+ " as c , "
					+ TABLE_SUBSCRIBE
					+ " as s where "
					+ " c.columnid = s.columnid  and s.state=0 and (c.categoryid<>2000000000 and (c.title like ?  or  c.pinyin like ? ))";
			Cursor cursor_column_by_name = db.rawQuery(sql_column_by_name,
					new String[] {"%" + word + "%", "%" + pinyin + "%"});
			try {
				// The count check below guards the do/while. Without it, an empty cursor would be
				// read at an invalid position.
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
						// The setters are filled from other columns: id goes to type, description
						// to category, image url to link, image file path to icon, and pinyin to
						// author.
						subscribeInfo.setCategoryId(getStringColumn(cursor_column_by_name, "categoryid"));
						// The position value marks the group: 0 for columns, 1 for magazines, 2
						// for life columns.
						subscribeInfo.position = 0;
						items.add(new ContactComparator(2, subscribeInfo));
					} while (cursor_column_by_name.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_column_by_name.close();
			}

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
						// For magazines, summary holds modifydate, rank holds fee_type and
						// modifyDate holds the charge column. Readers of these fields rely on this
						// mapping.
						subscribeInfo.setSummary(getStringColumn(
								cursor_magazine_by_name, "mag_modifydate"));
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

		// Results are in insertion order: he_contacts, contacts, columns, magazines, then life
		// columns. The method never returns null. When nothing matches, the list is empty.
		return items;
	}
	
	/**
	 * Searches the whole catalog by title or pinyin, with no join on subscribe, so subscription
	 * state has no effect. Each non-empty group is preceded by a header entry. Life columns are
	 * included only when isOrdLife is true.
	 */
	public List<SubscribeInfo> searchColumnsAndMagazines(String name,
			String pinyin, boolean isOrdLife) {
		List<SubscribeInfo> items = new ArrayList<SubscribeInfo>();
		synchronized (lock) {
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
					// The header entry has only a name and position -1. It is added only when the
					// group has rows, so callers must skip position -1 when they treat entries as
					// items.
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
						// FeeModel is read by name. If it is missing from the select list,
						// getColumnIndex returns -1 and the read fails, which the catch below
						// swallows.
						subscribeInfo.feeType = cursor_column.getInt(cursor_column.getColumnIndex("FeeModel"));
						items.add(subscribeInfo);
					} while (cursor_column.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor_column.close();
			}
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

			// In this select, charge comes before fee_type. The reads below go by name, so the
			// order makes no difference.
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
				// db is reassigned under the lock, so a query that is already running keeps the
				// handle it started with.
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException ex) {
				db = dbHelper.getReadableDatabase();
			}
		}
	}

	/*************************************************
	 * content_list
	 ***********************************************/
	

	public void updateContentSize(int size, String itemId) {
		StringBuffer update = new StringBuffer();
		// The statement is built outside the lock because it uses no shared state. Only the
		// execSQL call needs the lock.
		update.append("update ").append(TABLE_CONTENT).append(" set ");
		update.append("size=size+?").append("where itemid = ?");

		synchronized (lock) {
			db.execSQL(update.toString(), new Object[] { size, itemId });
		}
	}

	/**
	 * This passes straight to SQLiteDatabase.update on content_list. A null selection updates
	 * every row in the table.
	 */
	public void updateContent(ContentValues cv, String selection,
			String[] selectionArgs) {
		synchronized (lock) {
			db.update(TABLE_CONTENT, cv, selection, selectionArgs);
		}
	}

	
}
