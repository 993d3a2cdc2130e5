package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import cn.evledex.framework.util.DateFormatUtils;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method synchronizes on this one static lock, so all instances share it. Any new query or
 * write must also hold the lock to keep access to the shared database serialized.
 */
public class SubscribeDao {
	

	/**
	 * 数据库操作的同步锁，所有操作需要加 synchronized(lock)
	 */
	private static final byte[] lock = new byte[0];

	public SQLiteDatabase database;
	public Context context;
	public DatabaseHelper dbHelper;
	

	/**
	 * 获取分组列表from db
	 */
	public List<HeContactGroup> getContactGroups() {
		// The query selects all columns, so the positions 1 to 3 below follow the table's own
		// column order. Reordering the table's columns changes what is read.
		synchronized (lock) {
			List<HeContactGroup> groups = new ArrayList<HeContactGroup>();
			String table = "he_contact_group";
			Cursor cursor = database
					.query(table, null, null, null, null, null, null);
			// With no rows this returns an empty list, never null. An exception while reading
			// keeps the groups read so far.
			if (cursor == null || cursor.getCount() <= 0) {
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
			// Column positions 1 to 7 below follow the order of ContactColumns.SEARCH_COLUMNS, not
			// the table's order.
			Cursor cursor = database.query(table,
					ContactColumns.SEARCH_COLUMNS, null, null, null, null,
					null);
			if (cursor == null || cursor.getCount() <= 0) {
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

					final com.c.a.j gson = new com.c.a.j();
					contact = new HeContactInfo();
					contact.name = name;
					contact.firstnameword = first;
					contact.pinyin = pinyin;
					contact.contactId = id;
					// Columns 5 to 7 each hold an encoded list, which is decoded and cast to List.
					// A value that fails to decode throws, and the catch below ends the loop and
					// keeps the contacts already added.
					contact.groupId = (List) gson.a(group,
							new StringListTypeFour(this).b());
					contact.mobile = (List) gson.a(mobile,
							new StringListTypeFive(this).b());
					contact.email = (List) gson.a(email,
							new StringListTypeSix(this).b());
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
			// endTransaction in finally rolls the delete back if setTransactionSuccessful was
			// never reached.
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
			// This empties the "contacts" table, which is separate from the "he_contacts" table
			// cleared by clearContacts.
			database.execSQL("delete from  contacts");

		}
	}
	
	public int getMinCategorySortIndex() {
		synchronized (lock) {
			int re = 0;
			// An aggregate query always yields one row, even on an empty table. The empty-table
			// case is therefore handled by the NULL read below, not by the count check.
			Cursor cursor = database
					.rawQuery(
							"select min(categorysort) minIndex from subscribe",
							null);
			try {
				if (cursor != null
						&& !(cursor.getCount() == 0)) {
					if (cursor.moveToNext()) {
						int localIndex = getIntColumn(cursor, "minIndex");
						// The result is one below the current minimum, so a new entry sorts ahead
						// of all others. For example, a minimum of 3 gives 2. On an empty table
						// MIN is NULL, getInt reads it as 0, and the result is -1. The result
						// stays 0 only if the query fails.
						re = localIndex - 1;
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
			// This matches the literal text 'null', not SQL NULL. It also leaves out category
			// 2000000000, the only category searchColumns looks in.
			Cursor cursor = database
					.rawQuery(
							"select create_date FROM column_base_info where create_date <> 'null'  and categoryid<>2000000000",
							null);
			try {
				// Callers must handle null, which is returned both when there are no rows and on
				// any read error.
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
			// The delete runs without a transaction, unlike the clear methods above.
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
		// Only the update itself holds the lock. Building the selection needs no database access.
		synchronized (lock) {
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
			// The timestamp is concatenated into the SQL text, while count and columnid are bound
			// as arguments.
			String sql = "update subscribe set remind_count = remind_count+?,remind_rank_time='"
					+ DateFormatUtils.formatDate(DateFormatUtils.dateTimeFormat,
							new Date(), "") + "' where columnid = ?";
			synchronized (lock) {
				try {
					// An SQLException is only printed, so the return value never signals failure.
					// A null columnid skips the update entirely.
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
				// All updates share one transaction. Any exception rolls back every row and
				// returns 0, even if earlier updates succeeded. An empty map commits nothing and
				// returns 0.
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
			// SQLiteDatabase.insert returns -1 when the row cannot be inserted.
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
			Cursor cursor = database.query(" magazine",
					MagazineInfoColumns.COLUMNS, selection.toString(),
					selectionArgs, null, null, null);
			// The result is null when there is no matching row. Only the first matching row is
			// read.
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

	public int getIntColumn(Cursor cursor, String columnName) {
		int column;
		// getColumnIndex returns -1 for a column missing from the cursor, and getInt then throws.
		// Callers rely on their own catch blocks.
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
			Cursor cursor = database.rawQuery(sql.toString(), new String[]{url,DateFormatUtils.formatInt(itemid, "")});
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return filePath;
			}
			try {
				cursor.moveToFirst();
				// Every matching row is visited, so the path of the last row wins when several
				// rows share the same url and itemid.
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

	public List<ColumnArticles> getContentListAfter(int columnid,
			double localvers2, int count) {
		List<ColumnArticles> list = null;

		// The subquery takes the `count` newest distinct periodical ids above localvers2. The
		// outer order then returns them oldest first. For example, with ids 3 to 6 above
		// localvers2 2 and a count of 2, it returns groups 5 then 6. Here count and localvers2 are
		// concatenated into the SQL; only the subquery's columnid is bound.
		StringBuffer sql = new StringBuffer()
				.append("   select * from biz_content_list where columnid = ")
				.append(columnid)
				.append(" and periodical_id in( select distinct periodical_id from biz_content_list where  columnid = ? and periodical_id > ")
				.append(localvers2).append(" order by periodical_id  desc limit ")
				.append(count).append(" ) order by periodical_id;");

		synchronized (lock) {
			Cursor cursor = database.rawQuery(sql.toString(), new String[]{DateFormatUtils.formatInt(columnid, "-1")});

			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				// This returns an empty list, not null, when there are no rows.
				return new ArrayList<ColumnArticles>();
			}
			list = new ArrayList<ColumnArticles>();
			try {
				cursor.moveToFirst();
				ColumnArticles tuple = null;
				// The value -1 marks that no group is open yet, so the first row does not add an
				// empty group.
				double m  = -1;
				// Ids are rounded to three decimals before comparing so floating-point noise
				// cannot split one periodical into two groups. For example, 12.0004 and 12.0001
				// both become 12.0.
				DecimalFormat df = new DecimalFormat("#.000");
				do {

					// 期号变化时开始新的一组
					if(Double.parseDouble(df.format(m)) != Double.parseDouble(df.format(getDoubleValue(cursor,
							"periodical_id")))){
						
						// A finished group is added only when the id changes. The last group is
						// added after the loop.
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


					// This is overwritten on every row, so it ends as the pubdate of the group's
					// last row.
					tuple.updateTime = readLong(cursor,
							"pubdate");
					article.content = getStringColumn(cursor, "content");
					tuple.articles.add(article);
				} while (cursor.moveToNext());
				
				// If an exception stops the loop, this line is skipped. The list then keeps only
				// the groups already closed, and the group still open is lost.
				list.add(tuple);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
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
		// SQLite's "LIMIT a , b" form skips a rows and returns b rows. For example, offset 20 and
		// count 10 give the 21st to 30th favorites, newest first.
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
			// This returns null, not an empty list, when there are no favorites.
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return list;
			}
			list = new ArrayList<PeriodicalInfo>();
			try {
				cursor.moveToFirst();
				do {
					PeriodicalInfo tuple = new PeriodicalInfo();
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
		selection.append("columnid").append("=? AND content_filepath is NULL AND itemid < ?");
		String[] selectionArgs = { DateFormatUtils.formatInt(columnId, "-1"),
				DateFormatUtils.formatInt(lastItemId, "-1") };

		String table = "content_list";
		if (columnType == 1) {
			table = "mag_content_list";
		}
		synchronized (lock) {
			// This returns at most 10 rows with the highest itemid below lastItemId. Passing the
			// smallest itemid returned fetches the next page.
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
				
			// The name is wrapped in % on both sides. Any % or _ inside columnName also act as
			// LIKE wildcards.
			cursor = database.rawQuery(sql.toString(), new String[] { "%"
					+ columnName + "%" });
			try {
				cursor.moveToFirst();
				cursor.getCount();
				// moveToFirst on an empty cursor returns false. This count check keeps the
				// do-while from reading a missing row.
				if (cursor.getCount() > 0) {
					do {
						SubscribeInfo column = new SubscribeInfo();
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
	
	
	
	

}
