/*
 * Holds label-square entries, each with a seqNo, a subscription flag and an optional calendarCID,
 * in one table. The init, createTable and batchInsert overrides only delegate to the base DAO.
 * Subscription state is changed in place by a raw update matched on seqNo, and entries are listed
 * or deleted by calendarCID.
 */
package cn.evledex.calendar.database.dao;

import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.library.database.manager.BaseDao;

import java.util.List;

public class LabelSquareDao extends BaseDao<LabelSquare, Long> {

	@Override
	protected String getCreateTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists " + getTableName());
		sb.append("(");
		sb.append("id integer primary key autoincrement,");
		sb.append("seqNo varchar(20) not null,");
		sb.append("author varchar(20) not null,");
		sb.append("labelName varchar(40) not null,");
		sb.append("description text,");
		sb.append("color varchar(16),");
		sb.append("calendarCount int,");
		sb.append("publishDate varchar(10),");
		sb.append("isSubscripted int,");
		sb.append("isOwner int," );
		sb.append("calendarCID int,");
		sb.append("path text");
		sb.append(")");
		return sb.toString();
	}
	
	@Override
	public synchronized boolean init(Class<LabelSquare> clazz, String tag) {
		return super.init(clazz, tag);
	}
	
	@Override
	public void createTable() {
		super.createTable();
	}

	@Override
	public boolean batchInsert(List<LabelSquare> entities) {
		return super.batchInsert(entities);
	}

	/**
	 * 更新订阅状态
	 */
	public void updateSubscribeStatus(String seqNo , int subscriptStatus) {
		// Arguments follow placeholder order: the status first, then seqNo. A status of 1 is bound
		// as the text "1".
		String sql = "update " + getTableName() +" set isSubscripted=? where seqNo=?";
		String[] objs = new String[] {
			String.valueOf(subscriptStatus), seqNo
		};
		// execSQL returns nothing, so callers cannot tell whether any row with this seqNo existed.
		database.execSQL(sql, objs);
	}
	
	/**
	 * 根据calendarCID来查询相应的标签
	 */
	public List<LabelSquare> queryByCID(int calendarId) {
		// The id is written into the SQL as a quoted literal, e.g. 7 gives calendarCID = '7'. No
		// argument array is passed for this reason.
		String sql = "SELECT * FROM " + getTableName() + " where calendarCID = '" + String.valueOf(calendarId) + "'";
		return query(sql, null, LabelSquare.class);
	}

	/**
	 * 根据calendarCID删除
	 */
	public int deleteByCID(int calendarId) {
		String whereClause = "calendarCID=?";
		String[] whereArgs = new String[] {
			String.valueOf(calendarId)
		};
		// Returns the base delete's result, with the CID bound as its decimal text.
		return delete(whereClause, whereArgs);
	}
}
