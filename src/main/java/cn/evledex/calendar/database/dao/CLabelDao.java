/*
 * Keeps one table of label rows, with most overrides forwarding straight to the base DAO. The
 * changed behaviour is in update, which matches rows by the seq_no of the entity being written.
 * deleteAll passes a null where clause and null arguments to the base delete.
 */
package cn.evledex.calendar.database.dao;

import cn.evledex.calendar.database.model.CLabel;
import cn.evledex.library.database.manager.BaseDao;

import java.util.List;

public class CLabelDao extends BaseDao<CLabel, Long> {

	@Override
	protected String getCreateTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists " + getTableName());
		sb.append("(");
		sb.append("id integer primary key autoincrement,");
		sb.append("seq_no integer not null,");
		sb.append("type_name text not null,");
		sb.append("description text not null,");
		sb.append("orders integer not null,");
		sb.append("path text");
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String getTableName() {
		return "Clabel";
	}

	@Override
	public void createTable() {
		super.createTable();
	}

	@Override
	public long insert(CLabel entity) {
		return super.insert(entity);
	}

	@Override
	public List<CLabel> query(String sql, String[] selectionArgs,
			Class<CLabel> clazz) {
		return super.query(sql, selectionArgs, clazz);
	}
	
	@Override
	public int update(CLabel entity, CLabel where) {
		// seq_no is not declared unique, so every row sharing the entity's seq_no is overwritten
		// with the same values.
		String whereClause = " seq_no=?";
		String[] whereArgs = new String[]{String.valueOf(entity.getSeq_no())};
		return update(entity, whereClause, whereArgs);
	}
	
	@Override
	public int update(CLabel entity, String whereClause, String[] whereArgs) {
		return super.update(entity, whereClause, whereArgs);
	}
	
	public List<CLabel> queryCLabelList() {
		String sql = "SELECT * FROM " + getTableName();
		// A null argument array fits this SQL because it has no placeholders.
		return query(sql, null, CLabel.class);
	}

	
	public int deleteAll() {
		return super.delete(null, null);
	}



}
