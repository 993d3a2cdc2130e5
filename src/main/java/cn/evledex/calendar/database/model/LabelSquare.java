/*
 * Holds one row of the LabelSquare table, describing a published label: its sequence number,
 * author, name, description, colour, calendar count, publish date, subscription and owner flags,
 * linked local calendar id and path. The fields are public and also have getters and setters, so
 * callers can use either way with the same effect. String fields have no initializers and stay
 * null until set, so toString then prints "null" for them.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.SerializableEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

/**
 * 标签广场表
 */
@DbTables(tableName="LabelSquare")
public class LabelSquare extends SerializableEntity<LabelSquare> {

	/**
	 * The codes 0 and 1 for the isSubscripted flag; setIsSubscripted does not check for them, and
	 * a new instance starts at 0, which is STATUS_DISSUBSCRIBED.
	 */
	public static final int STATUS_DISSUBSCRIBED = 0;// 未订阅
	public static final int STATUS_SUBSCRIBED = 1;// 订阅

	private static final long serialVersionUID = -5198747211628361688L;

	/**
	 * Public and autoIncrement with no columnName, so the storage layer assigns the key; it holds
	 * 0 until set.
	 */
	@DbFields(autoIncrement="true")
	public int id = 0;// 本地id 
	@DbFields(columnName="seqNo")
	public String seqNo;// 序列号 
	@DbFields(columnName="author")
	public String author;// 作者 
	@DbFields(columnName="labelName")
	public String labelName;// 名字 
	@DbFields(columnName="description")
	public String description;// 描述 
	@DbFields(columnName="color")
	public String color;// 颜色
	@DbFields(columnName="calendarCount")
	public int calendarCount;// 日程条数 
	/**
	 * Kept as a String, not a long timestamp as in Label, so date order cannot be found by
	 * comparing numbers.
	 */
	@DbFields(columnName="publishDate")
	public String publishDate;// 发布时间 
	@DbFields(columnName="isSubscripted")
	public int isSubscripted;// 是否订阅
	/**
	 * An int flag like isSubscripted; no constants are defined for its values.
	 */
	@DbFields(columnName="isOwner")
	public int isOwner;// 是否自己发布 
	/**
	 * Per its comment, holds the local id of the linked calendar entry as an int; it defaults to 0
	 * until setCalendarCID is called.
	 */
	@DbFields(columnName="calendarCID")
	public int calendarCID;// 关联日程的本地ID 
	@DbFields(columnName="path")
	public String path;// 标签的path

	public String getAuthor() {
		return author;
	}

	public int getCalendarCID() {
		return calendarCID;
	}

	public int getCalendarCount() {
		return calendarCount;
	}

	public String getColor() {
		return color;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public int getIsOwner() {
		return isOwner;
	}

	public int getIsSubscripted() {
		return isSubscripted;
	}

	public String getLabelName() {
		return labelName;
	}

	public String getPath() {
		return path;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCalendarCID(int calendarCID) {
		this.calendarCID = calendarCID;
	}

	public void setCalendarCount(int calendarCount) {
		this.calendarCount = calendarCount;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	public void setIsSubscripted(int isSubscripted) {
		this.isSubscripted = isSubscripted;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	/**
	 * Prints all twelve columns in declaration order; null strings appear as "null".
	 */
	@Override
	public String toString() {
		return "LabelSquare [id=" + id + ", seqNo=" + seqNo + ", author=" + author + ", labelName=" + labelName
				+ ", description=" + description + ", color=" + color + ", calendarCount=" + calendarCount
				+ ", publishDate=" + publishDate + ", isSubscripted=" + isSubscripted + ", isOwner=" + isOwner
				+ ", calendarCID=" + calendarCID + ", path=" + path + "]";
	}
}
