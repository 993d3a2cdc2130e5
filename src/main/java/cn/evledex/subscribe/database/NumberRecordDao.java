/*
 * Reads and writes the NM table through a SubscribeDao helper, and for listing joins it by
 * columnid to the magazine and column_base_info tables. Each public method that touches the
 * database takes the static lock, opens a connection with openDatabase2 into the shared db field,
 * runs its statement, and calls close2 in a finally block, so calls from all instances run one at
 * a time. queryInt reads through that db field, so it may be called only between that open and
 * close, inside the lock. Integer type and columnId values are put straight into the SQL text,
 * while resetNumberByColumn and the update in upsertByType bind them as arguments.
 */
package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.evledex.subscribe.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class NumberRecordDao {

    /**
     * Static, so this one monitor serializes database use across every NumberRecordDao instance;
     * an empty array is enough to act as a monitor object.
     */
    private static final byte[] lock = new byte[0];
    SubscribeDao helper;
    /**
     * Assigned by each method when it opens the database and read by queryInt; the field belongs
     * to each instance while the lock is shared by all.
     */
    SQLiteDatabase db;
    private Context context;

    public NumberRecordDao(Context context) {
        this.context = context;
        helper = new SubscribeDao(context);
    }

    /**
     * 根据Type类型删除数据
     * @param type
     */
    public void deleteByType(int type) {
    	synchronized (lock) {
    		// Removes every row whose type equals the argument; when no row matches, the table is
    		// left unchanged.
    		String sql = "delete from NM where type =" + type + ";";
    		try {
    			db = helper.openDatabase2();
    			db.execSQL(sql);
    		} finally {
    			// Runs even when execSQL throws, so the connection is closed before the exception
    			// leaves the method.
    			helper.close2();
    		}
    	}
    }

    /**
     * 根据columnid删除数据
     * @param columnId
     */
    public void deleteByColumn(int columnId) {
    	synchronized (lock) {
    		// Deletes all rows for this column, whatever their type.
    		String sql = "delete from NM where columnid =" + columnId + ";";
    		try {
    			db = helper.openDatabase2();
    			db.execSQL(sql);
    		} finally {
    			helper.close2();
    		}
    	}
    }


    /**
     * 刷新数据库，根据类型type添加记录
     * @param type
     * @param values
     */
    public void upsertByType(int type, ContentValues values) {
    	synchronized (lock) {
    		Cursor cursor = null;
    		try {
    			db = helper.openDatabase2();
    			StringBuffer existSql = new StringBuffer("select * from NM where type = " + type);
    			cursor = db.rawQuery(existSql.toString(), null);
    			// Finding any existing row of this type chooses the update path; a null or empty
    			// cursor chooses insert.
    			if (cursor == null || cursor.getCount() == 0) {
    				// Inserts the values as given; later calls find this row by type only if the
    				// values carry a type column equal to the argument.
    				db.insert("NM", null, values);
    			} else {
    				String whereCaluse = "type= ?";
    				String[] whereArgs = new String[1];
    				whereArgs[0] = String.valueOf(type);
    				// Updates every row of this type, not just one, with the same values; for
    				// example, two rows of type 2 both receive them.
    				db.update("NM", values, whereCaluse, whereArgs);
    			}
    		} catch (Exception e) {
    			// Errors are printed and swallowed, so callers cannot tell whether the write
    			// happened.
    			e.printStackTrace();
    		} finally {
    			if (cursor != null) {
    				cursor.close();
    			}
    			helper.close2();
    		}
    	}
    }

    /**
     * Returns the first column of the first row as an int, or 0 when the cursor is null or has no
     * rows; it uses the db field without opening it.
     */
    private int queryInt(final String sql) {
        int result = 0;
        Cursor cursor = null;
        // Runs before the try, so a query error reaches the caller instead of being printed; a
        // cursor that was returned is closed on both the normal and the caught-error path.
        cursor = db.rawQuery(sql.toString(), null);
        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    result = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据Type类型，查询数量总和
     * @param type
     */
    public int sumByType(int type) {
        int result = 0;
        synchronized (lock) {
            // Example: two rows of type 3 with number 2 and 5 give 7.
            String sql = "select sum(number) from NM where type = " + type + " ;";
            try {
                db = helper.openDatabase2();
                result = queryInt(sql);
            } finally {
                helper.close2();
            }
        }
        return result;
    }

    /**
     * 根据columnId查询Number数量
     * @param columnId
     */
    public int getNumberByColumn(int columnId) {
        int result = 0;
        synchronized (lock) {
            // If several rows share this columnid, only the number from the first row returned is
            // used, and no ORDER BY decides which row that is.
            String sql = "select number from NM where columnid = " + columnId;
            try {
                db = helper.openDatabase2();
                result = queryInt(sql);
            } finally {
                helper.close2();
            }
        }
        return result;
    }

    /**
     * 删除类型为8的记录，随后打开并关闭一次数据库
     */
    public void clearSpecialType() {
        // deleteByType takes the lock itself. The open and close that follow also run under the
        // lock and issue no query.
        deleteByType(8);
        synchronized (lock) {
        try {
            db = helper.openDatabase2();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close2();
        }
        }
    }

    /**
     * 查询所有记录及其关联的杂志、栏目信息
     */
    public List<MessageInfo> listJoinedItems() {
        // Stays null when no cursor or no rows come back; the list is empty but not null when
        // every row has type 0.
        List<MessageInfo> result = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = helper.openDatabase2();

                StringBuffer sb = new StringBuffer();
                sb.append("select ");
                sb.append("n.type n_type, ");
                sb.append("n.number n_number, ");
                sb.append("n.time n_time, ");
                sb.append("n.msgid n_msgid, ");
                sb.append("n.columnid n_columnid, ");
                sb.append("n.icon n_icon, ");
                sb.append("n.title n_title, ");
                sb.append("n.content n_content, ");

                sb.append("m.mag_name m_title, ");
                sb.append("m.image_url m_image_url, ");
                sb.append("m.image_filepath m_image_filepath, ");
                sb.append("m.categoryid m_categoryid, ");
                sb.append("m.modifydate m_modifydate,");

                sb.append("c.title c_title, ");
                sb.append("c.image_url c_image_url, ");
                sb.append("c.image_filepath c_image_filepath, ");
                sb.append("c.hotimgurl c_hot_img_url,");
                sb.append("c.hotimg_filepath c_hot_imgage_filepath,");
                sb.append("c.categoryid c_categoryid ");
                // The same n.columnid is matched against magazine.mag_id and
                // column_base_info.columnid; LEFT JOIN keeps NM rows that have no match in either
                // table. Rows are sorted by type descending, then by time descending.
                sb.append("from NM n");
                sb.append(" LEFT JOIN magazine m ON ");
                sb.append("m.mag_id = n.columnid");
                sb.append(" LEFT JOIN column_base_info c ON ");
                sb.append("c.columnid = n.columnid");
                sb.append(" Order by n.type desc, ");
                sb.append("n.time desc;");

                cursor = db.rawQuery(sb.toString(), null);

                if (cursor != null) {
                    if (cursor.getCount() != 0) {
                        result = new ArrayList<MessageInfo>();
                        while (cursor.moveToNext()) {
                            MessageInfo bean = new MessageInfo();
                            int type = helper.getIntColumn(cursor, "n_type");
                            // Common fields come from NM for every row: n_number goes into status,
                            // and n_title fills both title and extra, which the type cases below
                            // may overwrite.
                            bean.setMsgId(helper.getIntColumn(cursor, "n_msgid"))
                                    .setColumnId(helper.getIntColumn(cursor, "n_columnid"))
                                    .setType(type)
                                    .setTime(helper.getStringColumn(cursor, "n_time"))
                                    .setIcon(helper.getStringColumn(cursor, "n_icon"))
                                    .setStatus(helper.getIntColumn(cursor, "n_number"))
                                    .setTitle(helper.getStringColumn(cursor, "n_title"))
                                    .setExtra(helper.getStringColumn(cursor, "n_title"))
                                    .setContent(helper.getStringColumn(cursor, "n_content"));
                            String m_image_url;
                            switch (type) {
                                case 0:
                                    // Reads a string resource by its numeric id and uses it as
                                    // both title and extra.
                                    String number = context.getResources().getString(2131296508);

                                    bean.setTitle(number)
                                            .setExtra(number);

                                    break;
                                case 1:
                                    // Type 1 uses the column's hot image: its file path becomes
                                    // the url and the column title becomes extra.
                                    m_image_url = helper.getStringColumn(cursor, "c_hot_img_url");

                                    bean.setUrl(helper.getStringColumn(cursor, "c_hot_imgage_filepath")).
                                            setExtra(helper.getStringColumn(cursor, "c_title"));


                                    // The NM icon is kept unless the joined image URL is
                                    // non-empty.
                                    if (!TextUtils.isEmpty(m_image_url)) {
                                        bean.setIcon(m_image_url);
                                    }
                                    break;
                                case 2:
                                    // Type 2 takes url, extra and summary from the joined magazine
                                    // row.
                                    m_image_url = helper.getStringColumn(cursor, "m_image_url");

                                    bean.setUrl(helper.getStringColumn(cursor, "m_image_filepath")).
                                            setExtra(helper.getStringColumn(cursor, "m_title")).
                                            setSummary(helper.getStringColumn(cursor, "m_modifydate"));


                                    if (!TextUtils.isEmpty(m_image_url)) {
                                        bean.setIcon(m_image_url);
                                    }
                                    break;
                                case 3:
                                    // Type 3 uses the column's regular image path and its title.
                                    String c_image_url = helper.getStringColumn(cursor, "c_image_url");

                                    bean.setUrl(helper.getStringColumn(cursor, "c_image_filepath")).
                                            setExtra(helper.getStringColumn(cursor, "c_title"));

                                    if (!TextUtils.isEmpty(c_image_url)) {
                                        bean.setIcon(c_image_url);
                                    }
                                    break;
                                // Any other type keeps only the NM fields set above.
                                default:
                                    break;
                            }
							// Type 0 rows are built but never added to the result.
							if (type != 0) {
								result.add(bean);
							}
                        }
                    }
                }
            } catch (Exception e) {
                // 出错时返回已读取的记录
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                helper.close2();
            }
        }
        return result;
    }

    public void resetNumberByColumn(int columnid) {
    	synchronized (lock) {
    		ContentValues values = new ContentValues();
    		// Sets number to 0 on every row of this column; rows of other columns are left
    		// unchanged.
    		values.put("number", 0);

    		String whereCaluse = "columnid=?";
    		String[] whereArgs = new String[1];
    		whereArgs[0] = String.valueOf(columnid);
    		try {
    			db = helper.openDatabase2();
    			db.update("NM", values, whereCaluse, whereArgs);
    		} finally {
    			helper.close2();
    		}
    	}
    }

    /**
     * 删除所有数据
     */
	public void deleteAll() {
		// The database is opened and closed under the lock. Delete errors are logged and swallowed.
		// close2 still runs when opening throws.
		synchronized (lock) {
		try {
        	db = helper.openDatabase2();
        		try {
        			// A null where clause deletes every row in NM.
        			db.delete("NM", null, null);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        } finally {
        	helper.close2();
        }
		}
	}

}
