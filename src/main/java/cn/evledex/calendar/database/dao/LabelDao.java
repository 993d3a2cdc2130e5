/*
 * Stores per-user label rows and reads them by user id, either all of them or only those whose
 * cal_type is at or below a bound. Deletes remove either all of one user's rows or a single row by
 * id.
 */
package cn.evledex.calendar.database.dao;

import cn.evledex.calendar.database.model.Label;
import cn.evledex.library.database.manager.BaseDao;

import java.util.List;

public class LabelDao extends BaseDao<Label, Long> {

	@Override
	protected String getCreateTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists " + getTableName());
		sb.append("(");
		sb.append("id integer primary key autoincrement,");
		sb.append("user_id text not null,");
		sb.append("seq_no text not null,");
		sb.append("label_name text not null,");
		sb.append("description text,");
		sb.append("color text not null,");
		sb.append("label_type integer,");
		sb.append("is_share integer,");
		sb.append("share_type integer,");
		sb.append("create_time long,");
		sb.append("modify_time long,");
		sb.append("cal_type integer,");
		sb.append("is_public integer,");
		sb.append("calendarCount integer,");
		sb.append("subscribedTime long,");
		sb.append("author text");
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String getTableName() {
		return "Label";
	}

	public List<Label> queryLabelList(String userId) {
		String sql = "SELECT * FROM " + getTableName() + " where user_id = ?";
		return query(sql, new String[] {userId}, Label.class);
	}

	public List<Label> queryAllLabelList(String userId) {
		// Rows pass when cal_type is 4 or lower. A row whose cal_type is null fails the comparison
		// in SQLite and never appears in this list.
		String sql = "SELECT * FROM " + getTableName() + " where user_id =? and cal_type <=?";
		return query(sql, new String[] {userId, String.valueOf(4)}, Label.class);
	}

	public List<Label> queryEditableLabelList(String userId) {
		String sql = "SELECT * FROM " + getTableName() + " where user_id =? and cal_type <=?";
		// Same query with a bound of 2, so its result is a subset of queryAllLabelList. A row with
		// cal_type 3 appears there but not here.
		return query(sql, new String[] {userId, String.valueOf(2)}, Label.class);
	}
	
	public int deleteLabelRecord(String userId) {
		// Clears every label row of that user, returning the count reported by the database
		// delete.
		return database.delete(getTableName(), " user_id=?", new String[] {userId});
	}

	public int deleteLabelRecordById(String id) {
		return database.delete(getTableName(), " id=?", new String[]{String.valueOf(id)});
	}

}
