package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.storage.columns.AccountColumns;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.model.ViewMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅相关的数据库操作
 */
public class SubscribeDao {

	/**
	 * One lock shared by every instance, so all reads and writes on the database run one at a
	 * time, across all DAO objects.
	 */
	private static final byte[] lock = new byte[0];

	public SQLiteDatabase database;
	public DatabaseHelper dbHelper;
	public Context context;


	@SuppressWarnings("resource")
	public List<PeriodicalInfo> queryContentList(int columnid, int offset, int count) {

		// Offset and count are ints placed straight into the SQL. Rows come newest itemid first,
		// so offset 20 with count 10 gives the 21st to 30th newest items.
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

	/**
	 * Returns null both when the category has no magazines and when reading a row throws. Rows
	 * come oldest modifydate first.
	 */
	public List<SubscribeInfo> queryMagazinesByCategory(String categoryId){
		Cursor mCursor = null;
		StringBuffer selection = new StringBuffer().append("categoryid").append("=?");
		String[] selectionArgs = {categoryId};
		StringBuffer orderBy = new StringBuffer().append("modifydate").append(" asc");
		List<SubscribeInfo> mList = null;

		synchronized(lock){
			mCursor = database.query(" magazine", null, selection.toString(), selectionArgs ,null, null, orderBy.toString());
			try {
				// The cursor is positioned before the count check, so the do/while below starts on
				// the first row.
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



	/**
	 * Taken under the shared lock so the database is not closed while another call is still
	 * reading or writing through it.
	 */
	public void close2() {
		synchronized (lock) {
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

		// A null path is stored as an empty string.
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
		// Rows are read only when the query returns at least one. An exception stops the loop but
		// keeps the rows already added.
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

						// Neither join matched, so the subscription has no column or magazine row
						// behind it.
						if ("".equals(c_columnid) && "".equals(m_magid)) {
							continue;
						}

						// A row with no title from either table is not shown.
						if ("".equals(c_title) && "".equals(m_magname)) {
							continue;
						}

						MixedInfo mInfo = new MixedInfo();
						// When a subscription matches both a column and a magazine, the column
						// fields win and the magazine fields are ignored.
						if (!"".equals(c_columnid)) {//栏目id不为空则获取栏目，否则获取杂志
							 mInfo.id = getIntColumn(mCursor,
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
										mInfo.serviceLogo = getStringColumn(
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
										mInfo.feeModel = getIntColumn(
												mCursor,
												"c_FeeModel");
										mInfo.isSubscribe = true; //是否是订阅
										mInfo.remindCount = getIntColumn(mCursor,
												"s_remind_count");//提醒次数
										
						}else if (!"".equals(m_magid)){//获取杂志
							 mInfo.categoryId = getStringColumn(mCursor,
										"m_categoryid");
								mInfo.id = getIntColumn(mCursor,
										"m_magid");
								mInfo.title = getStringColumn(mCursor,
										"m_magname");
								mInfo.hotImageUrl = getStringColumn(
										mCursor,
										"m_imageurl");
								mInfo.imageUrl = getStringColumn(mCursor,
										"m_imageurl");
								mInfo.feeModel = getIntColumn(mCursor,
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
								mInfo.isSubscribe = false;
								mInfo.remindCount = getIntColumn(mCursor, "s_remind_count");
						}
						// Columns get the normal view and magazines the higher one, because
						// isSubscribe is set per branch above.
						mInfo.viewMode = mInfo.isSubscribe? ViewMode.VIEW_NORMAL : ViewMode.VIEW_HIGHER;
						mInfo.filterType = FilterType.SUBSCRIBE;
						// Category 2000000000 marks a service. categoryId cannot be null here,
						// because getStringColumn turns null into "" and one of the branches
						// always ran.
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

	/**
	 * Returns the number of rows changed. Exceptions from the update are not caught here.
	 */
	public int updateMagContentItem(ContentValues cv, int itemId) {
		String itemId1 = DateFormatUtils.formatInt(itemId,"-1");

		synchronized(lock){
			return database.update("mag_content_list", cv, "itemid=?", new String[] {itemId1});
		}
	}

	/**
	 * Returns null when the account table is empty. With several rows, each one overwrites the
	 * same object, so the last row read is kept. Password goes into description and cookie into
	 * link.
	 */
	public NamedEntity getAccount(){
		NamedEntity mAccount = null;
		synchronized(lock){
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


	/**
	 * Returns "" when nothing matches. Only ids below maxItemid are taken, and at most count of
	 * them.
	 */
	public String getPeriodicalIds(int columnid, int maxItemid, int count){
		StringBuffer sql = new StringBuffer()
		.append(" select distinct periodical_id from biz_content_list where  columnid = ? and periodical_id < ")
		.append(maxItemid)
		.append(" limit ").append(count);

		Cursor cursor = null;
		String ids = "";

		synchronized (lock) {
			cursor = database.rawQuery(sql.toString(), new String[] { DateFormatUtils.formatInt(columnid,"-1") });
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return "";
			} else {
				StringBuffer mIdBuffer = new StringBuffer();
				// Ids are read as doubles and printed with pattern "#", which gives no fraction,
				// grouping or exponent. 123456789.0 comes out as "123456789", not the
				// "1.23456789E8" that Double.toString would give.
				DecimalFormat decimalFormat = new DecimalFormat("#");
				try {
					cursor.moveToFirst();
					do {
						double periodicalId = getDoubleValue(cursor, "periodical_id");
						// Each id is appended right after the previous one, in cursor order.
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

	/**
	 * Maps a SQL NULL to "" so callers can compare with "".equals. The column name must be in the
	 * cursor's projection.
	 */
	public String getStringColumn(Cursor cursor, String columnsName) {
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

		// The argument is compared with subscribe.offline_download, not with a column id. Only
		// items with favorite = 0 are returned.
		String itemIds = "select itemid from mag_content_list where favorite = 0 and columnid in(select columnid from subscribe where offline_download = " + columnId +")";
		Cursor cursor = null;
		List<String> mList = null;

		synchronized (lock) {
			cursor = database.rawQuery(itemIds, null);
			// The list is never null; it is empty when nothing matches.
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

	/**
	 * Searches four sources under one hold of the lock and adds them in this order: he_contacts,
	 * contacts, subscribed columns other than services, subscribed magazines, then subscribed
	 * services. Each source uses its own first ContactComparator argument.
	 */
	public List<ContactComparator> searchAll(String content){
		List<ContactComparator> mList = new ArrayList<ContactComparator>();

		Cursor hecontactCuror = null;
		synchronized (lock){
			// The text is wrapped in % for a substring match, so any % or _ typed by the user also
			// acts as a wildcard.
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

				contactcursor = database.rawQuery("select c.belong, c.name, c.email, c.pinyin , c.first_spell , c.number  from "
						+ "contacts" + " as c where   c.name like ?  or  c.pinyin like ? ",
						new String[]{"%"+content+"%", "%"+content+"%"});
				try {

					if (contactcursor != null && contactcursor.getCount() > 0) {// 有数据
						while (contactcursor.moveToNext()) {
							ContactItem mInfo = new ContactItem();
							mInfo.belong = contactcursor.getString(contactcursor
									.getColumnIndex("belong"));
							mInfo.name = contactcursor.getString(contactcursor
									.getColumnIndex("name"));
							mInfo.number = contactcursor.getString(contactcursor
									.getColumnIndex("number"));
							mInfo.email = contactcursor.getString(contactcursor
									.getColumnIndex("email"));
							mInfo.pinyin = contactcursor.getString(contactcursor
									.getColumnIndex("pinyin"));
							mInfo.firstSpell = contactcursor.getString(contactcursor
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

			// Only subscriptions with state 0 are included, and category 2000000000 is left out
			// here because services are searched separately below.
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
						// position 0 marks a column result, 1 a magazine and 2 a service.
						mInfo.position = 0;
						mList.add(new ContactComparator(1, mInfo));
					} while (cursor4Column.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor4Column.close();
			}

			Cursor cursor4Magazine = null;

			// Magazines are matched on mag_name only and listed by modifydate, oldest first.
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
						mList.add(new ContactComparator(2, mInfo));
					} while (cursor4Magazine.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor4Magazine.close();
			}

			Cursor cursor4Service = null;//服务cursor

			// Same query as the column search above, but limited to category 2000000000.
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
}
