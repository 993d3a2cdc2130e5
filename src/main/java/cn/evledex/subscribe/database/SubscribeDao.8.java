package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.storage.columns.ArticleColumns;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.MagazineItem;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.ViewMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：针对数据库的操作
 */
public class SubscribeDao {
	/**
	 * Static, so every SubscribeDao instance shares one lock; every method here runs its database
	 * work inside synchronized (lock), which serializes access across instances.
	 */
	private static final byte[] lock = new byte[0];
	// 数据库实例
	public SQLiteDatabase database;

	public DatabaseHelper dbHelper;

	/**
	 * 读取已订阅的服务类栏目（categoryid 为 2000000000）
	 */
	public void loadSubscribedColumns(List<MixedInfo> mixedInfos) {
		synchronized (lock) {

			// The WHERE filter on c_categoryid drops rows with no matching column_base_info entry,
			// so the LEFT JOIN returns only subscribed columns that have base info. Only state 0
			// rows are read, ordered by categorysort.
			Cursor cursor = database.rawQuery(
					"SELECT DISTINCT (s.[columnid]),c.[columnid] c_columnid , c.[title] c_title , c.[ispictureContent] c_ispicture , c.[hotimgurl] c_hotimgurl , c.[service_logo] c_service_logo , c.[hotimg_filepath] c_hotimg_filepath , c.[ispictureContent] c_ispictureContent, c.[categoryid] c_categoryid, c.[FeeModel] c_FeeModel, s.[last_item_id] c_lastitemid, c.[image_url] c_image_url, c.[image_filepath] c_image_filepath, c.[pinyin] c_pinyin, s.[remind_count] s_remind_count, s.[remind_rank_time] s_remind_rank_time, s.[categorysort] s_sort FROM subscribe s LEFT JOIN column_base_info c ON s.[columnid] = c.[columnid] WHERE s.state = 0 AND c_categoryid = '2000000000'ORDER BY  s.categorysort ",
					null);

			// Returns without touching mixedInfos when there are no rows. Rows are appended to the
			// caller's list, which is never cleared.
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			try {
				while (cursor.moveToNext()) {
					// Rows whose c_columnid or c_title reads as an empty string are skipped and
					// produce no entry.
					String columnid = getStringColumn(cursor, "c_columnid");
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

						// column is set to true here, so viewMode below always ends up VIEW_NORMAL
						// for these rows.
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
				colCursor = database.rawQuery(sql, null);
				// Any row at all means the table is not empty. The second query runs only when
				// this count is not positive.
				if (colCursor != null && colCursor.getCount() > 0) {
					colCursor.moveToFirst();
					int ret = colCursor.getInt(0);
					if (ret > 0) {
						return false;
					}
				}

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
			// This query is outside the try, so an exception from rawQuery itself propagates
			// instead of yielding true.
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
				// A failure while reading the count errs toward "exists".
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
			// If no row matches, the returned PeriodicalInfo is a fresh object with default
			// fields, never null. If several rows share the link, the last row read wins.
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

		// UNION removes duplicate paths across all six sources, and NULL paths are excluded, so
		// each file path appears at most once.
		sb.append("select content_filepath  as dataPath from content_list where content_filepath  is not null union select  image_filepath  as dataPath from content_list where image_filepath  is not null union select  content_filepath  as dataPath from mag_content_list where content_filepath  is not null union select  image_filepath  as dataPath from mag_content_list where image_filepath  is not null union select  image_filepath  as dataPath from content_image_cache where image_filepath  is not null union select  image_filepath  as dataPath from mag_content_image_cache where image_filepath  is not null");
		synchronized (lock) {
			cursor = database.rawQuery(sb.toString(), null);

			// Returns an empty list when there are no rows, and null only when the cursor itself
			// is null.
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
			cursor = database.query("content_list", ArticleColumns.COLUMNS,
					sb.toString(), arg, null, null, null);
			// Same mapping as getContentBySourceLink, plus pictureContent and updateTime from
			// favorite_date. It returns an empty object when nothing matches.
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
		// columnId is an int, so it is appended into the selection directly instead of being
		// bound.
		sb.append("columnid").append("=").append(columnId);
		synchronized (lock) {
			// Newest pubdate first. The comparison uses whatever type pubdate is stored as.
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
		String maxIndex = "max(" + "itemid" + ")";
		String[] arg = new String[] { DateFormatUtils.formatInt(columnId, "-1") };
		synchronized (lock) {
			cursor = database.query("content_list",
					new String[] { maxIndex }, sb.toString(), arg, null, null,
					null);
			// max() always yields exactly one row. When the column has no items, that row holds
			// NULL, which Android's SQLite cursor reads as 0. As a result, -1 is returned only
			// when no row could be read or reading threw.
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
		// sum() yields a single row, NULL when no periodical matches. The loop keeps the last
		// value read.
		sb.append("select sum(size) as size from ")
				.append("periodical")
				.append(" where columnid in(select columnid from subscribe where offline_download = 0) ");
		synchronized (lock) {
			Cursor cursor = database.rawQuery(sb.toString(), null);
			if (cursor != null) {
				try {
					if (!cursor.moveToFirst()) {
						// The finally block still closes the cursor on this early return.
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
		// Same as getNonOfflineSize, but for subscriptions with offline_download = 1.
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
			// All items go in one transaction. An exception skips setTransactionSuccessful, so
			// endTransaction rolls back every insert of this call. SQLiteDatabase.insert returns
			// -1 on a failed row instead of throwing, so such a row does not roll back the others.
			database.beginTransaction();
			try {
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

			// All updates share one transaction, so an exception rolls back every update of this
			// call. Magazines with no matching mag_id row are not inserted; they update nothing.
			database.beginTransaction();
			try {
				for (int i = 0; i < magazineInfoList.size(); i++) {
					ContentValues cv = new ContentValues();
					String whereClause = "mag_id=?";
					String whereArgs[] = new String[] { DateFormatUtils
							.formatInt(magazineInfoList.get(i).magId, "-1") };
					cv.put("mag_name",
							magazineInfoList.get(i).magName);
					// ContentValues keeps one value per key, so the pinyin put further down
					// replaces this empty string.
					cv.put("pinyin", "");
					cv.put("categoryid",
							magazineInfoList.get(i).categoryId);
					cv.put("image_url",
							magazineInfoList.get(i).imageUrl);
					cv.put("description",
							magazineInfoList.get(i).description);
					cv.put("modifydate",
							magazineInfoList.get(i).modifyDate);
					cv.put("image_filepath",
							magazineInfoList.get(i).imageFilePath);
					cv.put("fee_type", Integer.valueOf(magazineInfoList.get(i).feeType));
					cv.put("charge", magazineInfoList.get(i).charge);
					cv.put("md_5", magazineInfoList.get(i).md5);
					cv.put("pinyin", magazineInfoList.get(i).pinyin);
					cv.put("create_date",
							magazineInfoList.get(i).createDate);
					cv.put("paycode", magazineInfoList.get(i).payCode);
					cv.put("FeeModel",
							Integer.valueOf(magazineInfoList.get(i).feeModel));
					// SQLite ignores the leading space in the table name.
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
			// Ordered by new_data descending. Returns null, not an empty list, when the category
			// has no rows or reading throws.
			cur = database.query(" magazine", null,
					sb.toString(), args, null, null, "new_data DESC");
			try {
				// Its result is not checked because the count test that follows covers the empty
				// case.
				cur.moveToFirst();
				if (cur.getCount() <= 0) {
					return null;
				}
				List<MagazineInfo> l = new ArrayList<MagazineInfo>();
				do {
					MagazineInfo magazineInfo = new MagazineInfo();
					magazineInfo.categoryId = getStringColumn(cur,
							"categoryid");
					magazineInfo.magId = getIntColumn(cur, "mag_id");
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
					magazineInfo.md5 = getStringColumn(cur, "md_5");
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
				// A failure ends the transaction without marking it successful, so every row of
				// the batch is rolled back. The exception is swallowed, so callers get no signal.
				database.beginTransaction();
				for (ContentValues cvs : contentValues) {
					database.insert("mag_content_list", null, cvs);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}catch (Exception e){
				database.endTransaction();
			}

		}
	}

}
