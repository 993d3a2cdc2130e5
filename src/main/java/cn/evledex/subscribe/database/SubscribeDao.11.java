package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.model.ColumnPeriodicalInfo;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes subscription, magazine, mail and attachment rows. The public database field is
 * dereferenced by every method, so it must be set before any call.
 */
public class  SubscribeDao {
    
    /**
     * Every method synchronizes on this one static object, so all SubscribeDao instances in the
     * process run their queries and deletes one at a time.
     */
    private static final byte lock[] = new byte[0];//线程锁
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    /**
     * 获取订阅的列表
     *
     */

    public List<SubscribeInfo> getColumns() {
        // Only rows with subscribe.state = 0 are listed, in categorysort order. Returns null, not
        // an empty list, when there are none. An exception partway returns the rows read so far.
        List<SubscribeInfo> list = new ArrayList<SubscribeInfo>();
        synchronized (lock) {
            Cursor cursor = null;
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
        // Returns null when the query gives no cursor. Returns this MailInfo with default fields
        // when no row matches. If several rows match, only the first is read.
        MailInfo mailInfo = new MailInfo();
        synchronized (lock) {
            Cursor cursor = null;
            String[] whereArgs = {getMailid};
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

                // This runs on the early return for an empty result too, so the cursor is closed
                // on every path past the null check.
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
            cursor = database.query("attachment", null, condition.toString(), whereArgs, null, null, null);
            try {

                // moveToFirst just returns false on an empty cursor. The count check below is what
                // ends that case with null. Any exception also yields null, and the finally block
                // closes the cursor on every path.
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
            // Every row kept by the WHERE clause appears once. Its c_columnid or m_magid is NULL
            // when the LEFT JOIN finds no column_base_info row, or no magazine row whose
            // modifydate is not '1'. The result is true only if either sum of ids is positive, so
            // this relies on those ids being positive.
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
            cursor = database
                    .rawQuery(
                            "select count(*) sumMagazine from subscribe,magazine where subscribe.columnid=magazine.mag_id and  subscribe.state =0 ",
                            null);
            // count(*) always yields exactly one row, so count stays 0 only when no cursor comes
            // back or nothing matches.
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
                // Errors are printed and swallowed. The caller gets no sign of whether any row was
                // deleted.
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
                // This matches message_id, while getMail and deleteAttachments match mail_id.
                // Callers must pass the message_id here.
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
            // 'null' here is four-letter text, not SQL NULL. Rows whose create_date is really NULL
            // are still left out, because <> against NULL is never true.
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
                // Returns null when nothing matches or when reading fails, otherwise every
                // matching date in cursor order.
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
            cursor = database
                    .rawQuery(
                            " select max(itemid) maxId from mag_content_list where columnid =?",
                            new String[]{String.valueOf(g_columnid)});

            // max() over no rows still returns one row, so this empty branch is reached only if
            // there is no cursor. Errors also end in 0.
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

        // The columnid argument is compared with periodical_id. The cursor is not checked for
        // null.
        String sql = "select * from periodical where periodical_id="
                + DateFormatUtils.formatInt(columnid, "0");

        synchronized (lock) {
            Cursor cursor = database.rawQuery(sql, null);
            ColumnPeriodicalInfo columnPeriodicalInfo = new ColumnPeriodicalInfo();

            // No matching periodical gives null. Otherwise location and record_index come from the
            // first row.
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
            // Orders by columnid descending and takes one row (offset 0, count 1), so a magazine
            // with several rows yields the one with the highest columnid. The aliases url and
            // filepath are stored back under their column names.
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
            // Rows whose modifydate is SQL NULL are dropped along with those marked '1', because
            // != against NULL is never true. Returns null, not an empty list, when nothing
            // matches. If reading fails partway, the rows read so far are returned.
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


}
