/*
 * Persists calendar events keyed by an autoincrement id plus a gid, where UNIQUE(gid) ON CONFLICT
 * REPLACE makes writing an existing gid replace the old row rather than fail. The public write
 * wrappers each end by broadcasting cn.evledex.calendar.EVENT_CHANGED when given a Context.
 * Inserts fill a missing gid first. Reads cover per-user lists, a visible time window, and single
 * lookups by gid, id or rowid. CAlertDao relies on TABLE_NAME and gid to find event ids.
 */
package cn.evledex.calendar.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.library.database.manager.BaseDao;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

import java.util.List;

public class VEventDao extends BaseDao<VEvent, Long> {
	private static final String TAG = "VEventDao";
	public static final String TABLE_NAME = "VEvent";
	/**
	 * deleted is a soft-delete flag: queryVisibleEventList treats 0 as visible, and
	 * updateDeletedEventRecord toggles it without removing the row.
	 */
	public static final String CREATE_TABLE_SQL = "create table if not exists "
			+ TABLE_NAME
			+ "( id integer primary key autoincrement, user_id text not null, seq_no text not null,"
			+ " is_invited integer, is_shared integer, label_id text, label_name text,"
			+ " color text, title text, content text, site text,"
			+ " dtstart long, dtend long, datedescript text,"
			+ " rec_mysms integer, rec_myemail integer, rec_mobile text, rec_email text,"
			+ " send_interval integer, calendar_type text, date_flag text,"
			+ " before_type integer, before_time text, enable integer,"
			+ " expend text, come_from text, dirty integer,"
			+ " deleted integer, modify_time long, iscover integer,"
			+ " gid text, specialType integer,"
			+ " is_subcalendar integer, rrule text, allDay integer,"
            + " hasLocalRemincer integer,"
			+ " UNIQUE(gid) ON CONFLICT REPLACE "
			+ ")";

	@Override
	protected String getCreateTableSql() {
		return CREATE_TABLE_SQL;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public long insert(VEvent event) {
		if (StringUtil.isEmpty(event.getGid())) {
			// The event object is changed in place, so the caller sees the generated gid after the
			// call.
			event.setGid(StringUtil.generateId());
		}
		return super.insert(event);
	}

	public long insert(Context context, VEvent event) {
		// Any exception is logged and turned into -1. The finally block still broadcasts, so
		// listeners refresh after failed inserts too.
		try {
			return insert(event);
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
			return -1L;
		} finally {
			sendEventChanged(context);
		}

	}

	@Override
	public boolean batchInsert(List<VEvent> events) {
		// Gids are filled for the whole list before the base batch insert, changing the caller's
		// objects.
		for (VEvent event : events) {
			if (StringUtil.isEmpty(event.getGid())) {
				event.setGid(StringUtil.generateId());
			}
		}
		return super.batchInsert(events);
	}

	/**
	 * 查询
	 * */
	public List<VEvent> queryEventList(String userId) {
		String sql = "SELECT * FROM " + getTableName() + " where user_id = ?";
		return query(sql, new String[] { userId }, VEvent.class);
	}

	/**
	 * 查询可见的活动
	 * */
	public List<VEvent> queryVisibleEventList(String userId) {
		String sql = "SELECT * FROM " + getTableName()
				+ " where user_id=? and deleted=?";
		return query(sql, new String[] { userId, String.valueOf(0) },
				VEvent.class);
	}

	/**
	 * 查询可见的活动
	 */
	public List<VEvent> queryVisibleEventList(String userId, long sd, long ed) {

		// Repeating events (send_interval > 0) match whenever they start before ed. One-off events
		// must start before ed and end at or after sd. With sd=100 and ed=200, a one-off event
		// from 50 to 100 matches, but one from 50 to 99 does not.
		String sql = "SELECT * FROM "
				+ getTableName()
				+ " where "
				+ "((dtstart<? and send_interval>0 ) or (dtend >=? and dtstart<? and send_interval=0 )) "
				+ "and user_id=? and deleted=?";
		// Arguments follow placeholder order: ed, sd, ed, userId, then 0 for deleted.
		return query(sql, new String[] { String.valueOf(ed),
				String.valueOf(sd), String.valueOf(ed), userId,
				String.valueOf(0) }, VEvent.class);

	}

	/**
	 * 更新
	 * */
	private int updateEventById(VEvent event, long eventId) {
		return update(event, " id=?", new String[] { String.valueOf(eventId) });
	}

	/**
	 * 更新
	 * */
	public int updateEventById(Context context, VEvent event, long eventId) {
		try {
			// The update runs first and the broadcast runs in finally, so an exception still
			// propagates, but only after the broadcast is sent.
			return updateEventById(event, eventId);
		} finally {
			sendEventChanged(context);
		}
	}

	/**
	 * 更新
	 * */
	private int updateEventRecord(VEvent event, String gid) {
		return update(event, " seq_no=?", new String[] { gid });
	}

	/**
	 * 删除
	 * */
	private int deleteEventRecord(long eventId) {
		return database.delete(getTableName(), " id=?", new String[] { String.valueOf(eventId) });
	}

	/**
	 * 删除
	 */
	public int deleteEventById(Context context, long eventId) {
		try {
			return deleteEventRecord(eventId);
		} finally {
			sendEventChanged(context);
		}
	}

	/**
	 * 根据条件更新活动的删除字段
	 */
	private int updateDeletedEventRecord(long eventId, boolean deleted) {
		ContentValues values = new ContentValues();
		// Only the deleted column is written, so the row keeps its data and passing false makes it
		// visible again.
		values.put("deleted", deleted ? 1 : 0);
		return database.update(getTableName(), values,
				" id=?", new String[] { String.valueOf(eventId) });
	}

	/**
	 * 根据条件更新活动的删除字段
	 */
	public int updateDeletedEventById(Context context, long eventId, boolean deleted) {
		try {
			return updateDeletedEventRecord(eventId, deleted);
		} finally {
			sendEventChanged(context);
		}
	}

	/**
	 * 批量删除
	 */
	public boolean batchDeleteEventsByGid(Context context, List<String> gids) {
		try {
			// The broadcast is sent even when the batch returns false.
			return batchDeleteByGids(gids);
		} finally {
			sendEventChanged(context);
		}
	}

	private boolean batchDeleteByGids(List<String> gids) {
		if (!checkDbStatus()) {
			return false;
		}
		try {
			// One transaction covers all gids. If any delete throws, the transaction is not marked
			// successful, endTransaction rolls everything back and false is returned. A gid with
			// no row deletes nothing and does not count as failure.
			database.beginTransaction();
			for (String gid : gids) {
				database.delete(getTableName(),
						" gid = ?", new String[] { gid });
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}

    /**
     * 使用gid查询
     */
    public VEvent queryEventByGid(String gid){
        // Matches on the unique gid column.
        String sql = "SELECT * FROM " + getTableName() + " where gid = ?";
        List<VEvent> list = query(sql, new String[]{gid}, VEvent.class);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }
	
	/**
	 * 使用eventId查询
	 */
	public VEvent queryEventByEventId(long eventId){
		String sql = "SELECT * FROM " + getTableName() + " where id = '" + eventId + "'";
		List<VEvent> list = query(sql, null, VEvent.class);
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}

    /**
     * 使用rowid查询
     */
    public VEvent queryEventByRowId(long rowId){
        // id is declared integer primary key, which SQLite uses as an alias of rowid, so this
        // finds the same row as queryEventByEventId.
        String sql = "SELECT * FROM " + getTableName() + " where rowid = '" + rowId + "'";
        List<VEvent> list = query(sql, null, VEvent.class);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }
	/**
	 * 数据库操作
	 */
	public void execSQL(String sql, String[] parm) {
		// Runs caller-supplied SQL on this DAO's database and sends no change broadcast.
		database.execSQL(sql, parm);
	}

	/**
	 * 发送活动变化广播
	 */
	private void sendEventChanged(Context context) {
		// Passing a null Context to a public wrapper performs the write without any broadcast.
		if (context != null) {
			LogUtil.log(TAG, "发送活动变化广播");
			Intent intent = new Intent("cn.evledex.calendar.EVENT_CHANGED");
			context.sendBroadcast(intent);
		}
	}

}
