package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.storage.columns.SubscribeColumns;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.ItemInfo;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class SubscribeDao {

    /**
     * One static lock is shared by every instance. All database access in this class synchronizes
     * on it, so calls from different SubscribeDao objects run one at a time.
     */
    private static final byte[] lock = new byte[0];

    public DatabaseHelper dbHelper;
    /**
     * This must be assigned before any method is called. No method checks it for null.
     */
    public SQLiteDatabase database;
    public Context context;

    /**
     * This returns null both when no row matches the category and when reading any row throws.
     * Otherwise it returns one entry per row.
     */
    public List<SubscribeInfo> queryColumnsByCategory(String categoryId) {
        StringBuffer sb = new StringBuffer();
        sb.append("categoryid").append("=?");
        String selection = sb.toString();
        String[] selectionArgs = new String[] { categoryId };
        List<SubscribeInfo> subscribes = null;
        synchronized (lock) {
            Cursor cursor = database.query("column_base_info",
                    null, selection, selectionArgs, null, null, null);
            try {
                // Any rows built before a failure are thrown away, so callers never get a partial
                // list.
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
    
    /**
     * This returns null when no row matches or reading fails. Otherwise it returns one string per
     * matching row, in table order.
     */
    public List<String> queryCreateDates(String categoryId, int dateNum) {
        List<String> dates = null;
        synchronized (lock) {
            // Rows whose create_date is the text 'null' are skipped. Rows whose create_date is SQL
            // NULL are skipped as well, because `<>` against NULL is never true in SQL.
            Cursor cursor = database.rawQuery("select create_date from column_base_info where create_date <> 'null' and categoryid = ?",
                    new String[] { categoryId });
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                return null;
            }
            try {
                dates = new ArrayList<String>();
                // A fresh cursor sits before the first row, so moveToNext reads the first row as
                // well.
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

    /**
     * Only the first matching row is read. The method returns null when the cursor is null or
     * empty. If a read fails partway, the partly filled object is returned.
     */
    public SubscribeInfo queryColumnInfo(int columnId) {

        SubscribeInfo subscribeInfo = null;
        StringBuffer sb = new StringBuffer();

        sb.append("columnid").append("=?");
        String selection = sb.toString();

        String[] selectionArgs = new String[]{Integer.toString(columnId)};

        synchronized (lock) {

            Cursor cursor = database.query("column_base_info",
                    SubscribeColumns.COLUMNS, selection, selectionArgs, null, null, null);
            if (cursor == null)
                return null;
            try {
                // Returning here still runs the finally block, so the cursor is closed.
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
                subscribeInfo.setColumnId(cursor.getInt(cursor
                        .getColumnIndex("menucount")));
                subscribeInfo.feeType = cursor.getInt(cursor
                        .getColumnIndex("FeeModel"));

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
        // The inner select picks up to `count` distinct periodical ids below the given one, newest
        // first. The outer select then returns every article of those periods in ascending id
        // order. For example, with ids 5 to 9 present, periodicalId 9 and count 2, the result is
        // periods 7 and 8, in that order.
        sb.append("   select * from biz_content_list where columnid = ").append(columnId)
                .append(" and periodical_id in( select distinct periodical_id from biz_content_list where columnid = ? and periodical_id < ")
                .append(Double.parseDouble(new DecimalFormat("#.000").format(periodicalId)))
                .append(" order by periodical_id  desc limit ").append(count).append(" ) order by periodical_id;");

        List<ColumnArticles> periodicalList = null;
        synchronized (lock) {
            Cursor cursor = database.rawQuery(sb.toString(),
                    new String[] { DateFormatUtils.formatInt(columnId, "-1") });
            // An empty list rather than null is returned when nothing matches, unlike the other
            // query methods here.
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

                // -1 is a sentinel that makes the first row always open a group. It also keeps a
                // group from being appended before anything has been built. A real periodical_id
                // that rounds to -1 would be treated the same way.
                double pid = -1;

                do {
                    // 遇到新的期号时开始新的一期
                    if (Double.parseDouble(new DecimalFormat("#.000").format(pid)) != Double.parseDouble(new DecimalFormat("#.000").format(getDoubleValue(cursor, "periodical_id")))) {
                        if (Double.parseDouble(new DecimalFormat("#.000").format(pid)) != -1) {
                            periodicalList.add(periodicalInfo);
                        }
                        periodicalInfo = new ColumnArticles();
                        periodicalInfo.articles = new ArrayList<Article>();
                        pid = Double.parseDouble(new DecimalFormat("#.000").format(getDoubleValue(cursor, "periodical_id")));
                    }

                    Article abstractInfo = new Article();
                    abstractInfo.columnId = getIntColumn(cursor,
                            "columnid");
                    abstractInfo.periodicalId = Double.parseDouble(new DecimalFormat("#.000").format(getDoubleValue(cursor, "periodical_id")));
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
                    // This is overwritten on every row, so a group ends up with the pubdate of its
                    // last article in cursor order.
                    periodicalInfo.pubDate = readLong(cursor,
                            "pubdate");
                    abstractInfo.content = getStringColumn(cursor, "content");

                    periodicalInfo.articles.add(abstractInfo);
                } while (cursor.moveToNext());
                // Groups are only appended when the id changes, so the last group has to be added
                // here after the loop.
                periodicalList.add(periodicalInfo);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // This loop only logs and does not change the list.
            for (ColumnArticles periodicalInfo : periodicalList) {
                for (int i = 0; i < periodicalInfo.articles.size(); i++) {
                    Log.i("formatNameAndNumber", "22===" + periodicalInfo.articles.get(i).periodicalId);
                }
            }
            return periodicalList;
        }
    }

    /**
     * Favorites are returned newest first. SQLite's `LIMIT a , b` form takes the offset first and
     * the page size second. The method returns null when the page is empty.
     */
    public List<PeriodicalInfo> queryFavoriteContents(final int pageSize, int offset) {
        Cursor cursor = null;
        StringBuffer sb = new StringBuffer();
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
                return null;
            }

            try {
                articleList = new ArrayList<PeriodicalInfo>();
                cursor.moveToFirst();
                do {
                    PeriodicalInfo articleInfo = new PeriodicalInfo();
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
                return null;
            }
            try {
                cursor.moveToFirst();
                do{
                    ArticleEntry magazineContentInfo = new ArticleEntry();
                    magazineContentInfo.columnId = getIntColumn(cursor,
                            "columnid");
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
                    magazineContentInfo.itemId = getIntColumn(cursor, "itemid");
                    magazineContentInfo.isHtml = getIntColumn(cursor, "is_html");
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

    /**
     * A null ContentValues makes this a no-op.
     */
    public void updateMagazine(int magId, ContentValues contentValues) {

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
            database.update(" column_category", values,
                    where, selectionArgs);
        }
    }

    public void insertMagazines(List<MagazineInfo> magazines) {
        synchronized (lock) {
            // All rows go in one transaction. An exception skips setTransactionSuccessful, so
            // endTransaction rolls back every insert in the batch. A row that insert rejects
            // returns -1 instead of throwing, so it does not abort the batch.
            database.beginTransaction();
            try {
                for (int i = 0; i < magazines.size(); i++) {
                    ContentValues values = new ContentValues();
                    // A null or empty list commits an empty transaction. A null list throws inside
                    // the try and rolls back.
                    values.put("mag_id",
                            magazines.get(i).id);
                    values.put("mag_name",
                            magazines.get(i).name);
                    values.put("pinyin", "");
                    values.put("categoryid",
                            magazines.get(i).categoryId);
                    values.put("image_url",
                            magazines.get(i).imageUrl);
                    values.put("description",
                            magazines.get(i).description);
                    values.put("modifydate",
                            magazines.get(i).modifyDate);
                    values.put("image_filepath",
                            magazines.get(i).imageFilePath);
                    values.put("fee_type",
                            magazines.get(i).feeType);
                    values.put("charge",
                            magazines.get(i).charge);
                    values.put("md_5",
                            magazines.get(i).md5);
                    // ContentValues keeps the last put for a key, so this replaces the empty
                    // pinyin placeholder set above.
                    values.put("pinyin",
                            magazines.get(i).pinyin);
                    values.put("create_date",
                            magazines.get(i).createDate);
                    values.put("paycode", magazines
                            .get(i).payCode);
                    values.put("FeeModel", magazines.get(i).feeModel);
                    database.insert(" magazine", null, values);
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
     * 清空new标志
     *
     * @param isDiscoverClick 为true时清空默认分类以外栏目的标志
     */
    public void clearNewFlags(boolean isDiscoverClick) {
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
                    database.beginTransaction();
                    int count = 0;

                    for (int i = 0; i < len; i++) {
                        String[] arg = new String[]{magIds[i]};
                        int result = database.delete(
                                " magazine",
                                "mag_id = ?", arg);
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
                for (String fileName : fileNameList) {
                    String[] args = new String[]{fileName};
                    database.delete(
                            "mag_content_image_cache",
                            "itemid=?", args);
                }

                // Only rows with favorite = 0 are removed, so favorited content survives the
                // cleanup.
                database.execSQL("delete from "
                        + "mag_content_list"
                        + " where favorite = 0 " + "and columnid in("
                        + "select columnid from "
                        + "subscribe"
                        + " where offline_download = " + serviceId + ")");

                database.setTransactionSuccessful();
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

    /**
     * With no where clause, every row of subscribe receives these values. The return value is the
     * number of rows changed.
     */
    public int updateSubscribe(ContentValues values) {

        int count = -2;
        synchronized (lock) {
            count = database.update("subscribe", values,
                    null, null);
        }
        return count;
    }

    public int updateMagazineById(ContentValues values, int magazineId) {
        String whereClause = "mag_id=?";
        String[] whereArgs = new String[]{DateFormatUtils.formatInt(magazineId, "-1")};
        synchronized (lock) {
            return database.update(" magazine", values,
                    whereClause, whereArgs);
        }
    }

    /**
     * Every biz_content_list row sharing this image url is updated, not just one.
     */
    public int updateContentByImageUrl(ContentValues values, String imageUrl) {
        String whereClause = "image_url=?";
        String[] whereArgs = new String[]{imageUrl};
        synchronized (lock) {
            return database.update("biz_content_list", values,
                    whereClause, whereArgs);
        }
    }

    /**
     * SQL NULL reads as 0. A column name missing from the cursor gives index -1, and the read then
     * fails.
     */
    public long readLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }


    /**
     * There is no catch here. An exception rolls the whole batch back in finally and then
     * propagates to the caller.
     */
    public long insertContentImageCache(List<ContentValues> contents) {
        long len = 0;
        synchronized (lock) {
            try {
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

    /**
     * This returns at most the 10 highest itemids with no content file yet. serviceId 1 reads
     * mag_content_list, and any other value reads content_list.
     */
    public List<ItemInfo> queryItemsWithoutFile(int columnId, int serviceId) {
        Cursor cursor = null;
        StringBuffer sb = new StringBuffer();
        sb.append("columnid").append("=?")
                .append(" AND content_filepath is NULL");
        String selection = sb.toString();
        String[] selectionArgs = new String[]{DateFormatUtils.formatInt(columnId, "-1")};

        String table = "content_list";
        if (serviceId == 1) {
            table = "mag_content_list";
        }

        String[] column = new String[]{"columnid",
                "image_url", "itemid"};
        String groupBy = null;
        String having = null;
        String orderBy = "itemid desc";
        // The SQLite limit here means offset 0 and count 10.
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
}
