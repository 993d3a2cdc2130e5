/*
 * Stores alert rows tied to events through event_id and reads them by free-form selection, event
 * id or primary key. Updates and most deletes are keyed on event_id. batchDeleteByGids resolves
 * gids through the VEvent table, so VEventDao.TABLE_NAME must name the events table. It must also
 * run before those event rows are removed, since the subquery finds nothing once they are gone.
 */
package cn.evledex.calendar.database.dao;

import cn.evledex.calendar.database.model.CAlert;
import cn.evledex.library.database.manager.BaseDao;
import cn.evledex.library.util.LogUtil;

import java.util.List;

public class CAlertDao extends BaseDao<CAlert, Long> {
	private static final String TAG = "CAlertDao";
	public static final String TABLE_NAME = "Alerts";
	public static final String CREATE_TABLE_SQL = "create table if not exists " 
			+ TABLE_NAME
			+ "( id integer primary key autoincrement, event_id long, begin long, end long,"
			+ " alarmTime long, creationTime long, receivedTime long, notifyTime long,"
			+ " state integer, minutes integer " + ")";

	@Override
	protected String getCreateTableSql() {
		return CREATE_TABLE_SQL;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	
	/**
	 * 查询
	 * */
	public List<CAlert> queryBySelection(String selection, String[] selectionArgs){
		String sql = "SELECT * FROM " + getTableName();
		// A null or blank selection drops the where clause, so every alert row comes back.
		// selectionArgs must match whatever placeholders the selection holds.
		if (selection != null && selection.trim().length() > 0) {
			sql += " where " + selection;
		}
		return query(sql, selectionArgs, CAlert.class);
	}

	/**
	 * 查询
	 * */
	public List<CAlert> queryCAlertByEventId(long eventId){
		String sql = "SELECT * FROM " + getTableName() + " where event_id = ?";
		return query(sql, new String[]{String.valueOf(eventId)}, CAlert.class);
	}
	
	/**
	 * 根据主键查询
	 * */
	public CAlert queryCAlertById(long alertId) {
		String sql = "SELECT * FROM " + getTableName() + " where id = ?";
		List<CAlert> list = query(sql, new String[]{String.valueOf(alertId)}, CAlert.class);
		// id is the primary key, so at most one row matches. The method returns it, or null when
		// there is none.
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 根据eventId更新
	 * */
	@Override
	public int update(CAlert entity, CAlert where) {
		// Rows are matched by the entity's event id, so every alert row of that event receives the
		// same values.
		String whereClause = " event_id=?";
		String[] whereArgs = new String[]{String.valueOf(entity.getEventId())};
		return update(entity, whereClause, whereArgs);
	}

	public void deleteAlertsFromDb(long event_id) {
		// Errors are logged and swallowed, so callers get no signal that the delete failed.
		try {
			delete("event_id=?", new String[] { String.valueOf(event_id) });
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
	}

	public int deleteCAlert(String whereClause, String[] whereArgs){
		return database.delete(getTableName(), whereClause, whereArgs);
	}
	
	/**
	 * 删除多个VEVent关联提醒
	 */
	public boolean batchDeleteByGids(List<String> gids) {
		if (!checkDbStatus()) {
			return false;
		}
		try {
			// All gids share one transaction with one delete each. If any delete throws,
			// setTransactionSuccessful is skipped, endTransaction rolls back every delete, and
			// false is returned.
			database.beginTransaction();
			for (String gid : gids) {
				database.delete(getTableName(),
						" event_id in ( select id from " + VEventDao.TABLE_NAME + " where gid = ? )", new String[] { gid });
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}
}
