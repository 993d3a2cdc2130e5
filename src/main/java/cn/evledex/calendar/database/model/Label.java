/*
 * Holds one row of the Label table: owner id, sequence number, name, type, colour, sharing and
 * publishing flags, create and modify times, a calendar count, a subscribe time and an author.
 * Each persisted field maps to a column through @DbFields. Every String field starts as "" and the
 * numeric fields start at 0, so a new Label never prints or stores null unless a setter passes
 * one. toString lists all fields for logging.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.SerializableEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

@DbTables(tableName="Label")
public class Label extends SerializableEntity<Label> {

	/**
	 * Unlike in the other models, this value is static but not final. setSerialversionuid changes
	 * it for every Label in the running process.
	 */
	private static long serialVersionUID = 1l;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Writes the shared static field, so the change applies to all instances, not only one.
	 */
	public static void setSerialversionuid(long serialversionuid) {
		Label.serialVersionUID = serialversionuid;
	}

	/**
	 * autoIncrement with no columnName, so the key comes from the storage layer; it holds 0 until
	 * it is set.
	 */
	@DbFields(autoIncrement="true")
	private int id = 0;// 本地id
	@DbFields(columnName="user_id")
	private String user_id = "";// 用户id
	/**
	 * A String here, whereas CLabel keeps seq_no as an int.
	 */
	@DbFields(columnName="seq_no")
	private String seq_no = "";// 标签序列号string类型
	@DbFields(columnName="label_name")
	private String label_name = "";// 名字
	/**
	 * Per its comment, 0 means a system default label and 1 a custom one; setLabel_type accepts
	 * any int.
	 */
	@DbFields(columnName="label_type")
	private int label_type = 0;// 日程类型(系统默认-0自定义-1)
	@DbFields(columnName="description")
	private String description = "";// 描述
	@DbFields(columnName="color")
	private String color = "";// 颜色
	/**
	 * Per its comment, 0 means not shared and 1 shared; it defaults to 0, so new labels are
	 * unshared.
	 */
	@DbFields(columnName="is_share")
	private int is_share;// 是否共享-0不共享-1共享
	@DbFields(columnName="share_type")
	private int share_type;// 有权限的人
	@DbFields(columnName="create_time")
	private long create_time;
	@DbFields(columnName="modify_time")
	private long modify_time;
	@DbFields(columnName="cal_type")
	private int cal_type;
	@DbFields(columnName="is_public")
	private int is_public;
	/**
	 * The column name is camelCase, unlike the snake_case columns above; queries must use this
	 * exact spelling.
	 */
	@DbFields(columnName="calendarCount")
	private int calendarCount;
	/**
	 * Defaults to 0 until setSubscribedTime is called, like create_time and modify_time.
	 */
	@DbFields(columnName="subscribedTime")
	private long subscribedTime;
	@DbFields(columnName="author")
	private String author = "";// 标签作者

	public String getAuthor() {
		return author;
	}

	public int getCal_type() {
		return cal_type;
	}

	public int getCalendarCount() {
		return calendarCount;
	}

	public String getColor() {
		return color;
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public int getIs_public() {
		return is_public;
	}

	public int getIs_share() {
		return is_share;
	}

	public String getLabel_name() {
		return label_name;
	}

	public int getLabel_type() {
		return label_type;
	}

	public long getModify_time() {
		return modify_time;
	}

	public String getSeq_no() {
		return seq_no;
	}

	public int getShare_type() {
		return share_type;
	}

	public long getSubscribedTime() {
		return subscribedTime;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCal_type(int cal_type) {
		this.cal_type = cal_type;
	}

	public void setCalendarCount(int calendarCount) {
		this.calendarCount = calendarCount;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_public(int is_public) {
		this.is_public = is_public;
	}

	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}

	public void setLabel_name(String label_name) {
		this.label_name = label_name;
	}

	public void setLabel_type(int label_type) {
		this.label_type = label_type;
	}

	public void setModify_time(long modify_time) {
		this.modify_time = modify_time;
	}

	public void setSeq_no(String seq_no) {
		this.seq_no = seq_no;
	}

	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}

	public void setSubscribedTime(long subscribedTime) {
		this.subscribedTime = subscribedTime;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		return "Label [id=" + id + ", user_id=" + user_id + ", seq_no="
				+ seq_no + ", label_name=" + label_name + ",label_type="+label_type+", description=" + description
				+ ", color=" + color + ", is_share=" + is_share + ", share_type="+share_type+", create_time="+create_time+
				", modify_time="+modify_time+", cal_type="+cal_type+", is_public="+is_public+", calendarCount="+calendarCount
				+ ", subscribedTime="+subscribedTime+
				", author="+author+"]";
	}

}
