package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.framework.contacts.PinyinUtils;
import cn.evledex.subscribe.contact.hecontact.HeContactGroup;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.storage.columns.MagazineColumns;
import cn.evledex.subscribe.storage.columns.SubscribeStateColumns;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.MagazineItem;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.plugin.mail.core.model.bean.AttachmentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubscribeDao {

	/**
	 * This is a single static monitor shared by every SubscribeDao instance, so all database work
	 * in this class is serialized across instances.
	 */
	private static final byte[] lock = new byte[0]; //数据库操作锁

	/**
	 * This must be assigned before any method is called, because no method checks it for null.
	 */
	public SQLiteDatabase database; //数据库实例
	
	/**
	 * 获取已缓存文件的大小
	 * @return
	 */
	public int getCachedFileSize(){
		int fileSize = 0;

		StringBuffer sql = new StringBuffer();
		sql.append("select image_filepath, content_filepath from ")
		.append("content_list")
		.append(" where columnid in(select columnid from subscribe where offline_download = 0) ");
		
		// The query and the whole cursor walk stay inside the lock, so no other DAO call touches
		// the database while rows are being read.
		synchronized(lock){
			Cursor cursor = database.rawQuery(sql.toString(), null);
			if(cursor != null){
				try{
					if(cursor.moveToFirst()){
						do{
							// A null path column makes new File(null) throw. The catch below then
							// stops the loop and returns the sum counted so far.
							String filepath = getStringColumn(cursor, "image_filepath");
							String contentPath = getStringColumn(cursor, "content_filepath");
							
							File imageFile = new File(filepath);
							File contentFile = new File(contentPath);
							
							// Missing files count as 0 because File.length() returns 0. The +=
							// narrows the long lengths to int, so a total past Integer.MAX_VALUE
							// (about 2 GB) wraps.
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
			Cursor cursor = database.query("subscribe", SubscribeStateColumns.COLUMNS,
					"columnid=?", selectionArgs, null, null, null);
			// If no row matches, this returns null after closing the cursor.
			if (cursor == null || cursor.getCount() == 0) {
				if(cursor != null){
					cursor.close();
				}
				return null;
			}

			ColumnInfo2 subscribeState = new ColumnInfo2();
			try{
				cursor.moveToFirst();
				// Every row overwrites the same object, so if several rows share the columnid, the
				// last one wins.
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
			// This resets every subscription whose offline_download equals state. The value is
			// bound as text, and errors are only logged.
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
				// There is no catch here. An insert exception reaches the caller after
				// endTransaction rolls back the whole batch, because setTransactionSuccessful was
				// skipped. A null list throws before anything is inserted.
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
			Cursor cursor = database.rawQuery(sql.toString(), new String[] { date });
			// If nothing has expired, this returns an empty list, never null. The cursor is closed
			// first.
			if (cursor == null || cursor.getCount() == 0) {
				if(cursor != null){
					cursor.close();
				}
				return new ArrayList<BaseEntity2>();
			}
	
			List<BaseEntity2> periodicals = new ArrayList<BaseEntity2>();
			try{
				// A fresh cursor sits before the first row, so moveToNext() alone visits every
				// row.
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
			// An exception in the loop is caught and logged only. Because setTransactionSuccessful
			// is skipped, endTransaction discards every group already inserted, and the caller is
			// not told.
			database.beginTransaction();
			try {
				for(HeContactGroup contactGroup:groups)
				{
					ContentValues value= new ContentValues();
					value.put("groupId", contactGroup.groupId);
					value.put("groupName", contactGroup.groupName);
					value.put("membersNum", contactGroup.membersNum);
					
					database.insert("he_contact_group", null, value);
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
	 * 判断是否已经订阅某杂志
	 * 
	 * @param columnId 订阅刊Id
	 * @return 是否已订阅
	 */
	public boolean isSubscribed(int columnId) {
		StringBuffer sql = new StringBuffer();
		sql.append("select count(*) subscribed from ").append("subscribe");
		String[] selectionArgs = null;
		// If columnId is 0 or negative, the where clause is dropped and every subscription is
		// counted. The result is then true if any subscription exists.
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
					// Progress is always reset to 0 and subscribed is always set to 1, whatever is
					// stored.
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
				// The subquery reads content_list with the same expiry condition as
				// deleteExpiredContents. Run this first, or the cache rows can no longer be
				// matched to their items.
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
			// Either all contacts are committed or none are. A failure in one contact rolls back
			// the whole list.
			database.beginTransaction();
			try {
				for(HeContactInfo contactInfo:infos)
				{
					ContentValues values= new ContentValues();
					values.put("contactId", contactInfo.contactId);
					values.put("firstnameword", contactInfo.firstnameword);
					values.put("name", contactInfo.name);
					List<String> temp = new ArrayList<String>();
					temp.add("0");//没有分组时使用默认分组Id 0
					// A null or empty group list stores ArrayList.toString() of ["0"], which is
					// the text [0], so every contact belongs to at least the default group.
					if((contactInfo.groupId == null)||(contactInfo.groupId.size() == 0))
						values.put("groupId", temp.toString());
					else 
						putJsonList(values, "groupId",contactInfo.groupId);
					putJsonList(values, "email",contactInfo.email);
					putJsonList(values, "mobile",contactInfo.mobile);
					values.put("pinyin", PinyinUtils.toPinyin(contactInfo.name));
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
			// There is no catch, so SQLite errors reach the caller. The method returns the number
			// of deleted rows, and 0 when none match.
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
				// Run deleteExpiredImageCaches with the same date before this call, because it
				// finds its rows through the content_list rows deleted here. Favorite rows
				// (favorite != 0) are always kept.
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
	public void insertAttachments(List<AttachmentInfo> attachments) {
		synchronized(lock){
			database.beginTransaction();
			try {
				for(AttachmentInfo attachment : attachments)
				{
					ContentValues value = new ContentValues();
					
					// The columns take AttachmentInfo fields by the positions listed here, not by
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
						// As above, a missing file adds 0, and the long length is narrowed into
						// the int total.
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

		// A null keyword throws NullPointerException here, before any query runs.
		keyword.toCharArray();
		StringBuffer sql = new StringBuffer();
		sql.append("select DISTINCT number,name,_id from contacts where ( ");
		sql.append(" number like ?");
		sql.append(" or ").append(" name like ?").append(" or ");
		sql.append(" pinyin like ?");
	    sql.append(" or ").append("first_spell like ?");
	    // Rows with an empty number are excluded.
	    sql.append(")and number !=''");
	    // Number, pinyin and first_spell are matched by prefix, while name is matched anywhere.
	    // For example, "zh" matches pinyin "zhang" and a name containing "zh". A % or _ typed in
	    // the keyword acts as a wildcard.
	    String[] selectionArgs = { keyword + "%", "%" + keyword + "%", keyword + "%", keyword + "%" };
	    System.out.println(sql.toString());
	    // The lock covers only running the query. The caller owns the returned cursor, reads it
	    // outside the lock, and must close it.
	    synchronized (lock) {   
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
			Cursor cursor = database.query(" magazine", null, sb.toString(),
					sbstr, null, null, null);
			try {
				MagazineInfo magInfo = null;
				// Only the first matching row is read. The method returns null when nothing
				// matches or when reading throws.
				if (cursor.getCount() > 0 && cursor.moveToNext()) {
					magInfo = new MagazineInfo();
					magInfo.categoryId = getStringColumn(cursor, "categoryid");
					magInfo.magId = getIntColumn(cursor, "mag_id");
					magInfo.magName = getStringColumn(cursor, "mag_name");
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
					
					// The sourcelink (held in author) is the duplicate key. A new link inserts a
					// row with itemid also set to author, and a known link only resets image_url
					// to 0 on the existing row.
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
						values.put("itemid", periodical.author);
						database.insert("content_list", null,
								values);	
					}else{
						database.execSQL("update content_list set  image_url= 0 where sourcelink = ?",
								new String[]{periodical.author});
					}
				}
				// If any periodical fails, the exception is logged and the whole batch, including
				// earlier inserts and updates, is rolled back.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
		
	}


}
