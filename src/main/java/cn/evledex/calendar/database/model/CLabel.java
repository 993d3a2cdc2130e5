/*
 * Holds one row of the Clabel table: a name, description, path and two integer ordering values,
 * with plain getters and setters. Unlike Label, its string fields have no initializers, so they
 * stay null until set.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.SerializableEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

@DbTables(tableName="Clabel")
public class CLabel extends SerializableEntity<CLabel> {
	private static final long serialVersionUID = 1L;
	@DbFields(autoIncrement="true")
	private int id;// 本地id
	@DbFields(columnName="type_name")
	private String type_name;// 名字
	@DbFields(columnName="description")
	private String description;// 描述
	@DbFields(columnName="path")
	private String path;// path
	/**
	 * The column is named orders rather than order because ORDER is an SQL reserved word and would
	 * need quoting as a column name.
	 */
	@DbFields(columnName="orders")
	private int order;
	/**
	 * An int here, whereas Label stores its seq_no as a String.
	 */
	@DbFields(columnName="seq_no")
	private int seq_no;
	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}
	public int getOrder() {
		return order;
	}
	public String getPath() {
		return path;
	}
	public int getSeq_no() {
		return seq_no;
	}
	public String getType_name() {
		return type_name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setSeq_no(int seq_no) {
		this.seq_no = seq_no;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

}
