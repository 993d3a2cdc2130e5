package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.contact.hecontact.HeContactDetailInfo;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import com.c.a.j;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Data access for the subscription, contact, mail and content tables. database must be set,
 * through openDatabase2, before any other method is called.
 */
public class SubscribeDao {
	public DatabaseHelper dbHelper;
	public SQLiteDatabase database;
	public Context context;
	
	/**
	 * This is a static monitor, so every SubscribeDao instance in the process shares it and all
	 * database access here is serialized.
	 */
	private static final byte[] lock = new byte[0];

    public SQLiteDatabase openDatabase2() {
        synchronized (lock) {
            try {
                // If the writable database cannot be opened, a read-only handle is used instead.
                // Methods here that write need the writable one.
                this.database = this.dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                this.database = this.dbHelper.getReadableDatabase();
            }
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
            // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so
            // such a row is skipped and the rest still commit.
            database.beginTransaction();  //批量插入开启事务
            try {
                for (int i = 0; i < columns.size(); i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("columnid", columns.get(i).columnId);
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
                    cv.put("menucount", columns.get(i).menuCount);
                    cv.put("service_logo",columns.get(i).tag);
                    cv.put("FeeModel", columns.get(i).feeType);
                    cv.put("Charge", columns.get(i).modifyDate);
                    // isNew is stored as 0 when the caller passes isNew, or when the item's expand
                    // is -1. Otherwise it is stored as 1, and hasNewColumns looks for that value.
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
        // When isSort is true, the existing categorysort order is kept. Otherwise rows are ordered
        // by category id, largest first. Both queries return only subscriptions with state 0.
        String querySql = isSort
                ? "SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , c.[ispictureContent] c_ispicture , c.[hotimgurl] c_hotimgurl , c.[hotimg_filepath] c_hotimg_filepath , c.[service_logo] c_service_logo , c.[ispictureContent] c_ispictureContent, c.[categoryid] c_categoryid, s.[last_item_id] c_lastitemid, c.[image_url] c_image_url, c.[FeeModel] c_FeeModel, c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, m.[categoryid] m_categoryid, m.[mag_id] m_magid, m.[mag_name] m_magname, m.[image_url] m_imageurl, m.[image_filepath] m_imagefilepath, m.[fee_type] m_feetype, m.[new_data] m_newdata, m.[FeeModel] m_FeeModel, m.[description] m_description, m.[lastest_columnid] m_lastid, m.[pinyin] m_pinyin, m.[modifydate] m_ispicture, s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, s.[categorysort] s_sort FROM subscribe s LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid] LEFT JOIN magazine m ON s.[columnid] = m.[mag_id] WHERE s.state = 0 ORDER BY  s.categorysort "
                : "SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , c.[ispictureContent] c_ispicture , c.[hotimgurl] c_hotimgurl , c.[FeeModel] c_FeeModel , c.[hotimg_filepath] c_hotimg_filepath , c.[service_logo] c_service_logo , c.[ispictureContent] c_ispictureContent, c.[categoryid] c_categoryid, s.[last_item_id] c_lastitemid, c.[image_url] c_image_url, c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, m.[categoryid] m_categoryid, m.[mag_id] m_magid, m.[mag_name] m_magname, m.[image_url] m_imageurl, m.[image_filepath] m_imagefilepath, m.[fee_type] m_feetype, m.[new_data] m_newdata, m.[FeeModel] m_FeeModel, m.[description] m_description, m.[lastest_columnid] m_lastid, m.[pinyin] m_pinyin, m.[modifydate] m_ispicture, s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, s.[categorysort] s_sort FROM subscribe s LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid] LEFT JOIN magazine m ON s.[columnid] = m.[mag_id] WHERE s.state = 0 ORDER BY  c.categoryid desc";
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
                    // A row is skipped when both joined ids are empty, or when both the column
                    // title and the magazine name are empty. It takes no sort number.
                    if (("".equals(columnId) && "".equals(id))
                            || ("".equals(getStringColumn(cursor, "c_title"))
                            && "".equals(getStringColumn(cursor, "m_magname")))) {
                        continue;
                    }
                    int cid = -1;
                    // The column_base_info id is used first. The magazine id is used only when the
                    // column id is empty.
                    if (!"".equals(columnId)) {
                        cid = getIntColumn(cursor, "c_columnid");
                    } else if (!"".equals(id)) {
                        cid = getIntColumn(cursor, "m_magid");
                    }
                    if (cid > 0) {
                        // Columns are numbered one after another from startIndex in query order.
                        // For example, with startIndex 5 and three usable rows, they get 5, 6 and
                        // 7, and firstColumnId then gets 4. Only ids above 0 get a number.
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

                // This write-back runs in the finally block, so the sort numbers gathered before a
                // read error are still saved. The map also keeps any entries the caller put in
                // before the call. firstColumnId gets startIndex - 1 so it sorts ahead of every
                // other column.
                if (!columnCategoryMap.isEmpty()) {
                    columnCategoryMap.put(firstColumnId, startIndex - 1);
                    // All the sort updates share one transaction with no catch. If one UPDATE
                    // fails, all of them roll back and the exception reaches the caller. Every
                    // updated row also gets sync=0.
                    try {
                        database.beginTransaction();
                        for (Map.Entry<Integer, Integer> entrie : columnCategoryMap.entrySet()) {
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
            // A null or empty array does nothing. Every delete shares one transaction, so any
            // exception rolls them all back.
            if (ids != null && ids.length > 0) {
                try {
                    database.beginTransaction(); // 批量删除开启事务
                    for (String del_id : ids) {
                    	
                    	if(del_id.startsWith("600")){
                    		Log.i("delete_num", "del_id ="+del_id);
                    	}
                        String[] whereArgs = { del_id };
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
            // There is no transaction here. Each entry stands alone, and a failure on one is
            // logged while the loop goes on with the next.
            for (MailAddressEntry entry : entries) {
                String sql = "select * from contacts where email=? ";
                try {
                    // The address is parsed before both the lookup and the insert, so the stored
                    // value matches what later lookups compare against.
                    String address = AddressParser.parseEmail(entry.address);
                    Cursor cursor = database.rawQuery(sql, new String[]{address});
                    // Duplicates are checked by the parsed email alone, across all owners, so the
                    // same address is never stored twice under different belong values.
                    if (cursor.getCount() > 0) { //已经存在 不插入
                      Log.i("sample_dev",entry.address+"已经存在 不插入");
                    } else { //不存在 插入
                        ContentValues values = new ContentValues();
                        values.put("belong",belong);
                        values.put("name",entry.name);
                        values.put("email",address);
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
                List<String> defaultGroup = new ArrayList<String>();
                defaultGroup.add("0");
                // A null or empty group list falls back to the default group.
                // defaultGroup.toString() stores the text "[0]".
                if (info.groupId == null || info.groupId.size() == 0) { //加入默认分组
                    cv.put("groupId", defaultGroup.toString());
                } else {
                    putJsonList(cv, "groupId", info.groupId);
                }
                // Each address field is written only when its list is non-empty. Otherwise the
                // column keeps its table default.
                if (info.homeAddress != null && info.homeAddress.size() > 0) {
                    String homeAddress = new j().a(info.homeAddress);
                    cv.put("homeAddress", homeAddress);
                }
                if (info.address != null && info.address.size() > 0) {
                    String address = new j().a(info.address);
                    cv.put("address", address);
                }
                if (info.workAddress != null && info.workAddress.size() > 0) {
                    String workAddress = new j().a(info.workAddress);
                    cv.put("workAddress", workAddress);
                }
                if (info.otherAddress != null && info.otherAddress.size() > 0) {
                    String otherAddress = new j().a(info.otherAddress);
                    cv.put("otherAddress", otherAddress);
                }

                if (info.position != null && info.position.size() > 0) {
                    String position = new j().a(info.position);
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
            // The whole list is inserted as one unit. An exception rolls back every contact
            // inserted in this call.
            database.beginTransaction();
            try {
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
    		
	    	 // There is no transaction here, so categories inserted before a failure stay in the
	    	 // table.
	    	 for (int i = 0; i < categories.size(); i++) {

                 ContentValues cv = new ContentValues();
                 cv.put("categoryid", categories.get(i).getTitle());
                 cv.put("categoryname", categories.get(i).getAuthor());
                 cv.put("image_url", categories.get(i).getSummary());
                 cv.put("modifydate", categories.get(i).getIcon());
                 cv.put("description", categories.get(i).getUrl());
                 cv.put("image_filepath", categories.get(i).getTime());
                 cv.put("categorytype", categories.get(i).getCount());
                 
                 database.insert(" column_category", null, cv);
             }
            
        }
    }
  //检查栏目是否存在
    public boolean isColumnExists(String column_id) {
        synchronized(lock) {
            try {
                Cursor cursor = database.query("column_base_info", null,
                        "columnid=?", new String[]{column_id}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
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
	    			String[] whereArgs = { itemid};			
	    			database.delete("content_image_cache", "itemid=?",whereArgs);
				}
	    		
	    		// deleteUnfavoriteContent runs on this thread while it holds the lock, and inside
	    		// this transaction. If it fails, the image deletions above roll back too and false
	    		// is returned.
	    		deleteUnfavoriteContent(columnId);
			
	    		//设置事务标志为成功，当结束事务时就会提交事务 
	    		database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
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
            // When isPlus is true, columns outside category 2000000000 are counted. Otherwise only
            // that category is counted. In both cases only rows with isNew=1 count.
            String plus = isPlus ? "<>" : "=";
            try {
                Cursor cursor = database.rawQuery("select * from column_base_info where categoryid "+plus+"2000000000 and isNew=1", null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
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

            sql.append(" select count(*) count").append(" from mail");
            Cursor c = database.rawQuery(sql.toString(), null);

            // Returns 0 when the query gives no cursor or no row.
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
            // Deletes every row in the attachment table.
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

        // The result always has both the "rss" and "magazine" keys. Each maps a column id to the
        // largest item id found for it.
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
            return subMaxItemMap;
        }

    }
    
    /**
     * Marking and deleting are two steps. Only rows with columnid -101 that are marked with
     * image_url 1 are removed later, so -101 rows added between the two calls survive the delete.
     */
    public void markPlaceholderContent(){
    	StringBuffer sql = new StringBuffer();
    	sql.append("update ").append("content_list")
    	.append(" set image_url= 1 ")
    	.append("where columnid = -101");
    	synchronized(lock) {
	       database.execSQL(sql.toString());
   		}
    }
    public void deletePlaceholderContent(){
       String sql = "delete from  content_list where columnid = -101 and image_url= 1";
    	synchronized(lock) {
	       database.execSQL(sql);
  		}
    }
    public List<String> getImageFilePaths(){
    	List<String> list = new ArrayList<String>();
    	StringBuffer sql = new StringBuffer();
    	sql.append(" select distinct image_filepath  from biz_content_list where image_filepath is not null");
 	synchronized(lock) {
 		Cursor c = database.rawQuery(sql.toString(), null);
		// Returns an empty list when no non-null path exists. Each distinct path is listed once.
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
    		// Deletes every row in the biz_content_list table.
    		database.delete("biz_content_list", null, null);
  		}
    }
    
    /**
     * getColumnIndex returns -1 for an unknown column name, and reading index -1 throws.
     */
    public double getDoubleValue(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }
    
    public int updateMagBaseInfo(ContentValues basevalues,int magId){
    	String[] whereArgs = { DateFormatUtils.formatInt(magId, "-1") };		
        synchronized(lock) {
        	return database.update("mag_base_info", basevalues, "columnid=?",whereArgs);
    	}
    	

    }
    
    public int updateMail(ContentValues values,String mailId) {

        // 需要更新的字段和值，不设置的字段不更新
        
        // where 语句后面的？将会被whereArgs中的值依次替代，因此whereArgs的长度应该和where语句后面的？号的数量一样，否则异常
        String[] whereArgs = { mailId };
        
        synchronized (lock) {
            
            // Only the keys present in values change. The count of updated rows is returned.
            return database.update("mail", values, "mail_id=?", whereArgs);
        }
    }
    
    /**
     * 更新订阅号的提醒条数和时间，clearCount为true时清零提醒条数
     */
    public int updateRemindCount(List<Integer> techColumnIds,boolean clearCount){
    	// A null list changes nothing.
    	if(techColumnIds!=null){
    		// The timestamp is formatted once, before the loop, so every id in one call gets the
    		// same remind_rank_time.
    		String sql = "update subscribe set remind_count = remind_count+1,remind_rank_time='"
    				+DateFormatUtils.formatDate(DateFormatUtils.dateTimeFormat, new Date(),"")+"' where columnid = ?";
    		synchronized(lock) {
    			 for (Integer id :techColumnIds){
    	    		 try {
    	    			 // Clearing resets only remind_count and leaves remind_rank_time
    	    			 // unchanged. A failed id is logged and the loop goes on with the others.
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

            // Returns the new row id, or -1 if the insert fails.
            return database.insert("content_image_cache", null, values);
             
        }
      }
}
