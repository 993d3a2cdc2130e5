package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.contact.hecontact.HeContactDetailInfo;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.storage.columns.ContactColumns;
import cn.evledex.subscribe.storage.columns.ContactDetailColumns;
import cn.evledex.subscribe.storage.columns.SubscribeStateColumns;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.ReadInfo;
import cn.evledex.subscribe.plugin.postcard.model.Template;
import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅数据库操作方法类
 */
public class SubscribeDao {

	public Context context;

	/**
	 * One lock shared by every instance, so all database access through this class is serialized
	 * across instances, not just per object.
	 */
	private static final byte[] lock = new byte[] {};

	// 数据库帮助类对象
	public DatabaseHelper dbHelper;

	// 数据库连接对象
	public SQLiteDatabase database;

	/**
	 * 获取期刊缓存大小
	 */
	public int getOfflineDownloadSize2()
	{
        int reault=0;
        StringBuffer sql = new StringBuffer();
		// sum() yields a single row, so the loop reads one value; the result covers only
		// content_list rows whose column is marked for offline download.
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
			Cursor cursor = database.query("he_contact_detail", ContactDetailColumns.DETAIL_COLUMNS, "contactId=?",
					new String[] { contactId }, null, null, null);
			HeContactDetailInfo detailInfo = null;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				detailInfo = new HeContactDetailInfo();
				detailInfo.name = cursor.getString(1);
				detailInfo.contactId = cursor.getString(2);
				// Columns 3 to 22 each hold a JSON array of strings, read by position in
				// ContactDetailColumns.DETAIL_COLUMNS order; column 0 is not read. Only the first
				// matching row is used.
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
				List<String> sp8 = new Gson().fromJson(cursor.getString(11),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.homeAddress = sp8;
				List<String> sp9 = new Gson().fromJson(cursor.getString(12),
						new TypeToken<List<String>>(){}.getType());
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
				List<String> sp17 = new Gson().fromJson(cursor.getString(20),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.address = sp17;
				List<String> sp18 = new Gson().fromJson(cursor.getString(21),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.workAddress = sp18;
				List<String> sp19 = new Gson().fromJson(cursor.getString(22),
						new TypeToken<List<String>>(){}.getType());
				detailInfo.otherAddress = sp19;
				cursor.close();
			}
			// Returns null when no row matches contactId.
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
				// Returns null rather than an empty list when nothing matches or reading fails, so
				// callers must check for null.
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
			// All rows go in one transaction. If an exception escapes, nothing is committed and
			// the caller is not told. insert reports a failing row by returning -1 instead of
			// throwing, so such a row does not roll back the others.
			database.beginTransaction();
			try {
				for (ContentValues values : list) {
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
		// count() always yields exactly one row, aliased "size" so getIntColumn can find it.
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
		Cursor cursor = database.query("mag_content_image_cache", null, whereClause, whereArgs, null, null, null);
		try {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				List<ReadInfo> contents = new ArrayList<ReadInfo>();
				do {
					ReadInfo articleEntry = new ReadInfo();
					// ReadInfo is reused here: progress carries the itemid and content the cached
					// image file path.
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
		String sql = "select " + ContactColumns.joinColumnNames() + " from he_contacts where groupId like ?";
		synchronized (lock) {
			List<HeContactInfo> contactInfoList = new ArrayList<HeContactInfo>();
			// groupId is stored as serialized list text, so a substring match also hits any group
			// whose name contains groupName.
			Cursor cursor = database.rawQuery(sql, new String[] { "%" + groupName + "%" });
			if (cursor != null && cursor.getCount() > 0) {
				try {
					while (cursor.moveToNext()) {
						// Indexes follow the order of ContactColumns.joinColumnNames(); column 0
						// is not read.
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
			// Never null; an empty list means no match or a read error.
			return contactInfoList;
		}
	}

	/**
	 * 插入自定义菜单
	 */
	public void insertBizCustomMenus(List<ContentValues> list) {
		synchronized (lock) {
			// Same all-or-nothing batch as insertBizContentList: an escaping exception rolls back
			// every row silently, while insert returning -1 for one row does not stop the batch.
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
		// count() always yields exactly one row, aliased "size" so getIntColumn can find it.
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
		// Contacts with an empty email are left out of the results.
		sb.append("and ").append("email !=").append("'").append("'");
		// The name is matched anywhere in the text, while email, pinyin and first_spell are
		// matched as prefixes; for keyword "li" the arguments are "li%", "%li%", "li%", "li%".
		String[] selectionArgs = new String[] { keyword + "%", "%" + keyword + "%", keyword + "%", keyword + "%" };
		System.out.println(sb.toString());
		synchronized (lock) {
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
				} while (cursor.moveToNext());
				// If several rows share the itemid, the last one read is returned.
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
					database.insert(" postcard_category", null, categoryCv);
					
					// category.templates must not be null; each template is stored with categoryId
					// set to its category's typeId, which is what updatePostcardNewFlags matches
					// on.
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
				// Runs inside the same lock; Java monitors are reentrant, so this nested call does
				// not block itself.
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
			// A null where clause deletes every row, and the return value is the number of rows
			// removed.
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
		// Removes every cached image row for this item and returns how many were deleted.
		return database.delete("mag_content_image_cache", "itemId"
				+ "=?", whereArgs);
		}
	}

	/**
	 * 根据手机号码查询对应的手机联系人姓名
	 */
	public String getContactNameByNumber(String number) {
		
		StringBuffer sb = new StringBuffer();
		sb.append("select DISTINCT name from contacts where ").append("number=? ");
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), new String[]{number});
			// Returns "" when no contact has this number; if several distinct names match, the
			// last one read wins.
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
		    	
		    	// A category is flagged new when at least one of its templates still has isNew=1;
		    	// this only ever sets the flag to 1 and never clears it.
		    	String tempwhereClause = "categoryId"+"="+typeId+" and " + "isNew"+"=1";
		    	Cursor tempCursor = database.query(" postcard_templete", null, tempwhereClause, null, null, null, null);
		    	if(tempCursor!=null&&tempCursor.getCount()>0){
		    		tempCursor.moveToFirst();
		    		ContentValues values = new ContentValues();
		    		values.put("isNew", 1);
					
					database.update(" postcard_category",
									values, "typeId"+"=?",
									new String[] { "" + typeId });
		    		tempCursor.close();
		    	}
		    	
				// typeId is an int, so concatenating it into the clause cannot change the
				// statement's shape.
				String whereClause = "typeId"+"="+typeId;
				Cursor categoryCursor = database.query(" postcard_category", null, whereClause, null, null, null, null);
				if(categoryCursor!=null&&categoryCursor.getCount()>0){
					categoryCursor.moveToFirst();
					// Reads isNew by position, so it relies on isNew being the sixth column of
					// postcard_category.
					category.isNew = categoryCursor.getInt(5)==1?true:false;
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
			// Returns "" when no contact has this email; if several distinct names match, the last
			// one read wins.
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
				// Removes periodical rows for every column whose subscription has the given
				// offline_download value; the int is concatenated directly into the clause.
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
		String[] whereArgs = new String[] { DateFormatUtils.formatInt(1, "-1") };
		String whereClause = "offine_dowmload_state" + "=?";
		synchronized (lock) {
			// True as soon as any subscription has offine_dowmload_state equal to 1.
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
			// Applies to every subscribe row with no condition, clearing all in-progress offline
			// download states at once.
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
				// Deletes all rows with this mail_id; failures are only logged, so the caller
				// cannot tell whether anything was removed.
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
			// count(*) always returns one row, so existence is decided by the count being above
			// zero.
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
			// Counts only subscriptions with state 0 that also have a matching column_base_info
			// row; each matching pair is counted once.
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
}
