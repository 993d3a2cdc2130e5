package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.storage.columns.ImageColumns;
import cn.evledex.subscribe.storage.columns.ItemImageColumns;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.ReadInfo;
import cn.evledex.subscribe.model.ShareInfo;
import cn.evledex.subscribe.model.ViewMode;
import cn.evledex.subscribe.plugin.biz.cache.model.BizItemInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import java.util.ArrayList;
import java.util.List;

// Database reads and writes for contents, columns, mail, biz menus and image caches.
public class SubscribeDao {

	public DatabaseHelper dbHelper;
	public SQLiteDatabase database;
	/**
	 * This lock is static, so every SubscribeDao instance shares it. Each database call in this
	 * class runs inside it, which keeps reads and writes across instances in sequence.
	 */
	private static final byte[] lock = new byte[0];

	public void insertMagImage(ContentValues values) {
		synchronized (lock) {
			database.insert("mag_content_image_cache",
					null, values);
		}
	}

	
	public void updateColumnHotImgPath(String path, String id) {
		// A null path is stored as an empty string, so the column never becomes NULL through this
		// method.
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
		// All rows go in one transaction. Any exception skips setTransactionSuccessful, so
		// endTransaction rolls back the whole batch. The exception is only printed, and the caller
		// is never told.
		try {
			for (PeriodicalInfo item : ls) {
				ContentValues values = new ContentValues();
				values.put("cache_type", item.cacheType);
				values.put("columnid", item.columnId);
				values.put("comefrom", item.comeFrom);
				values.put("ispictureContent", item.pictureContent);
				values.put("content_filepath", item.contentFilePath);
				values.put("description", item.description);
				values.put("favorite", item.favorite);
				values.put("image_filepath", item.imageFilePath);
				values.put("image_url", item.imageUrl);
				values.put("itemid", item.itemId);
				values.put("pubdate", item.pubDate);
				values.put("size", item.size);
				values.put("sourcelink", item.sourceLink);
				values.put("title", item.title);
				values.put("unread", item.unread);
				values.put("ispictureContent", item.pictureContent);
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
			// Passing a null where clause deletes every account row. The returned value is the
			// number of rows deleted.
			return database.delete("account", null, null);
		}
	}

	public List<BaseEntity2> getOfflineCacheRecords(int non_offlineDownload) {
		// Both selects return path pairs only for non-favorite rows whose column has the given
		// offline_download value. UNION drops pairs that are identical across the two tables.
		String sql = "select image_filepath , content_filepath from content_list where favorite = 0 and "
				+ "columnid in(select columnid from subscribe where offline_download = " + non_offlineDownload + ")"
				+ "  UNION   "
				+ "select image_filepath , content_filepath from mag_content_list where favorite = 0 and "
				+ "columnid in(select columnid from subscribe where offline_download = " + non_offlineDownload + ");";
		synchronized (lock) {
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
				// The paths are read before content_filepath is blanked. Running these updates
				// first would leave every returned content path empty. Image paths are not touched
				// here, and the updates blank favorite rows too.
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
			Cursor mCursor = database.query(
					"content_image_cache",
					ImageColumns.COLUMNS, "itemid=?",
					selectionArgs, null, null, null);
			// This returns null, not an empty list, when no image rows match itemId.
			if (mCursor != null && mCursor.getCount() != 0) {
				item = new ArrayList<BaseEntity2>();
				try {
					mCursor.moveToFirst();
					do {
						// Fields are stored in ShareInfo slots with other names. Title holds
						// image_url, url holds image_filepath, type holds size, and shareCount
						// holds itemid. Readers must use the same mapping.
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
		// A null or empty url leaves the stored value as it is.
		if (url == null || "".equals(url)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("hotimgurl", url);
		// The argument order follows the placeholders: columnid, current url, columnid. A row is
		// written only when its hotimgurl is NULL or differs from url, so a repeat call with the
		// same url changes nothing.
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
			// Every sort change also sets sync back to 0.
			String sql = "UPDATE subscribe"
					+ " SET categorysort=?, sync=0 " + "WHERE columnid=?";
			database.execSQL(sql, new String[] { "" + categorySort,
					categoryid + "" });
		}
	}
	
	public void insertMail(ContentValues values) {
		synchronized (lock) {
			// A failed insert is only printed, so callers cannot tell whether the mail was stored.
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
		// This is all-or-nothing in the same way as insertContentItems. A failing row discards
		// every row inserted earlier in the batch.
		try {
			for (ColumnInfo2 item : ls) {
				ContentValues values = new ContentValues();
				values.put("categorysort", item.categorySort);
				values.put("columnid", item.columnId);
				values.put("offline_download", item.offlineDownload);
				values.put("offine_dowmload_state", item.offlineDownloadState);
				values.put("last_update_time",item.lastUpdateTime);
				values.put("last_item_id", item.lastItemId);
				values.put("subscribe_time",item.subscribeTime);
				values.put("sync", item.sync);
				values.put("state", item.state);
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
			Cursor mcursor = database.query(
					" column_category", null,
					"categorytype<2", null, null,
					null, "_id asc");
			List<ColumnInfo> items = null;
			// Only rows with categorytype below 2 are read. The method returns null when none
			// match.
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
						// A continue inside do-while jumps to the while condition, so the cursor
						// still advances and skipped categories do not stop the loop.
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
		String sql = "select image_filepath from content_image_cache where itemid in ("
				+ "select itemid from content_list where columnid in("
				+ "select columnid from subscribe where offline_download = " + non_offlineDownload + "))"
				+ "union select image_filepath from mag_content_image_cache where itemid in ("
				+ "select itemid from mag_content_list where columnid in("
				+ "select columnid from subscribe where offline_download = " + non_offlineDownload + "))";

		List<String> list = null;
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sql, null);
			// This gives an empty list when nothing matches. It gives null only when the cursor
			// itself is null.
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
			Cursor c = database.query("mail", null, null,
					null, null, null, null,off+","+lim);
			List<MailInfo> mails = new ArrayList<MailInfo>();
			try {
				c.moveToFirst();
				// Returning here still runs the finally block, so the cursor is closed on the
				// empty path too.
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
					mail.content = getStringColumn(c,"content");
					mail.messageType = getIntColumn(c,"message_type");
					mail.hasAttach = getIntColumn(c,"has_attach");
					mail.belong = getStringColumn(c,"belong");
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
			Cursor mCursor = database.query(
					"mag_content_image_cache",
					ItemImageColumns.COLUMNS,
					"itemid=?",
					selectionArgs, null, null, null);
			List<BaseEntity2> item = null;
			// This returns null when the item has no magazine image rows.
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

						// A row is dropped when neither join supplied an id, or when neither
						// supplied a title.
						if (("".equals(columnId) && "".equals(magId))
								|| ("".equals(getStringColumn(c, "c_title")) && "".equals(getStringColumn(c, "m_magname")))) {
							continue;
						}
						MixedInfo info = new MixedInfo();

						// 优先使用频道
						if (!"".equals(columnId)) {
							info.id = getIntColumn(c, "c_columnid");
							info.title = getStringColumn(c, "c_title");
							info.imageUrl = getStringColumn(c, "c_image_url");
							info.imageFilePath = getStringColumn(c, "c_image_filepath");
							info.feeModel = getIntColumn(c, "c_FeeModel");
							info.serviceLogo = getStringColumn(c, "c_service_logo");
							info.hotImgUrl = getStringColumn(c, "c_hotimgurl");
							info.hotImgFilePath = getStringColumn(c, "c_hotimg_filepath");
							info.pictureContent = getIntColumn(c, "c_ispictureContent");
							info.lastItemId = getIntColumn(c, "c_lastitemid");
							info.categoryId = getStringColumn(c, "c_categoryid");
							info.isColumn = true;
							info.remindCount = getIntColumn(c, "s_remind_count");
						} else if (!"".equals(magId)) {
							info.categoryId = getStringColumn(c, "m_categoryid");
							info.id = getIntColumn(c, "m_magid");
							info.title = getStringColumn(c, "m_magname");
							// For magazines, the image_url goes into hotImgUrl, and magPictureFlag
							// is read from the modifydate column through the m_ispicture alias.
							info.hotImgUrl = getStringColumn(c, "m_imageurl");

							info.feeModel = getIntColumn(c, "m_FeeModel");

							info.imageFilePath = getStringColumn(c, "m_imagefilepath");
							info.description = getStringColumn(c, "m_description");
							info.feeType = getIntColumn(c, "m_feetype");
							info.newData = getIntColumn(c, "m_newdata");
							info.lastItemId = getIntColumn(c, "m_lastid");
							info.magPictureFlag = getStringColumn(c, "m_ispicture");
							info.isColumn = false;
							info.remindCount = getIntColumn(c, "s_remind_count");
						}

						// 设置视图相关信息
						info.viewMode = info.isColumn ? ViewMode.VIEW_NORMAL
								: ViewMode.VIEW_HIGHER;
						info.filterType = FilterType.SUBSCRIBE;

						// 服务类型设置成公众号
						if (info.categoryId.equals("2000000000")) {
							info.filterType = FilterType.SERVICE;
						}

						// Entries are appended in categorysort order. The caller's list is not
						// cleared first.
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
		// Menus come back newest menuid first. The id arguments are formatted by
		// DateFormatUtils.formatInt with "-1" as its second argument.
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
				// Unlike the other readers, this one returns an empty list rather than null when
				// there are no rows.
				list = new ArrayList<BizItemInfo>();
			}
			return list;
		}
	}
	
	public List<String> getExpiredImagePaths(String dateStr){
		synchronized (lock) {
			String sql = "select image_filepath from content_image_cache where itemid in("
					+ "select itemid from content_list  where favorite = 0 and  pubdate < ? )";
			Cursor cursor = database.rawQuery(sql,new String[]{dateStr});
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
			// Only content_list is purged. Rows in mag_content_list and favorite rows stay.
			database.execSQL("delete from content_list where favorite = 0 and "
					+ "columnid in(select columnid from subscribe where offline_download = "
					+ non_offlineDownload + ")");
		}
	}
	
}
