/*
 * Models one row of the Alerts table, holding a reminder tied to an event: its begin and end
 * window, alarm, creation, received and notify times, a state code and a minute count. The FIELD_*
 * constants hold the column names the annotations use, so queries can reuse the same strings. The
 * STATE_* constants give the three codes for state. Every setter except setId returns this, so
 * calls chain, e.g. new CAlert().setEventId(5).setState(STATE_SCHEDULED).setMinutes(10).
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.SerializableEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

/**
 * 闹钟提醒表数据模型
 */
@DbTables(tableName="Alerts")
public class CAlert extends SerializableEntity<Label> {

	private static final long serialVersionUID = -6805241910815518833L;

	/**
	 * FIELD_ALERT_ID is "id", which matches the id field's name; that field's own annotation sets
	 * no columnName.
	 */
	public static final String FIELD_ALERT_ID = "id";
	public static final String FIELD_EVENT_ID = "event_id";
	public static final String FIELD_BEGIN = "begin";
	public static final String FIELD_END = "end";
	public static final String FIELD_ALARMTIME = "alarmTime";
	public static final String FIELD_CREATIONTIME = "creationTime";
	public static final String FIELD_RECEIVEDTIME = "receivedTime";
	public static final String FIELD_NOTIFYTIME = "notifyTime";
	public static final String FIELD_STATE = "state";
	public static final String FIELD_MINUTES = "minutes";

	/**
	 * The three state codes: 0 scheduled, 1 fired, 2 dismissed. setState accepts any int, and a
	 * new CAlert starts at 0, which is STATE_SCHEDULED.
	 */
	public static final int STATE_SCHEDULED = 0;
	public static final int STATE_FIRED = 1;
	public static final int STATE_DISMISSED = 2;

	@DbFields(autoIncrement="true")
	private int id = 0;
	/**
	 * Stored as an int and set through setEventId(int), while getEventId widens it to long on
	 * return.
	 */
	@DbFields(columnName=FIELD_EVENT_ID)
	private int eventId;
	@DbFields(columnName=FIELD_BEGIN)
	private long begin;
	/**
	 * The time fields default to 0 until set.
	 */
	@DbFields(columnName=FIELD_END)
	private long end;
	// alarmTime镜像事件开始时间
	@DbFields(columnName=FIELD_ALARMTIME)
	private long alarmTime;
	@DbFields(columnName=FIELD_CREATIONTIME)
	private long creationTime;
	// 是接收到短信时间
	@DbFields(columnName=FIELD_RECEIVEDTIME)
	private long receivedTime;
	// 通知时间
	@DbFields(columnName=FIELD_NOTIFYTIME)
	private long notifyTime;
	@DbFields(columnName=FIELD_STATE)
	private int state;
	@DbFields(columnName=FIELD_MINUTES)
	private int minutes;

	public long getAlarmTime() {
		return alarmTime;
	}

	public long getBegin() {
		return begin;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public long getEnd() {
		return end;
	}

	public long getEventId() {
		return eventId;
	}

	public int getId() {
		return id;
	}

	public int getMinutes() {
		return minutes;
	}

	public long getNotifyTime() {
		return notifyTime;
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	public int getState() {
		return state;
	}

	/**
	 * Returns this so setters chain; the stored value is not checked against begin or end.
	 */
	public CAlert setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
		return this;
	}

	public CAlert setBegin(long begin) {
		this.begin = begin;
		return this;
	}

	public CAlert setCreationTime(long creationTime) {
		this.creationTime = creationTime;
		return this;
	}

	public CAlert setEnd(long end) {
		this.end = end;
		return this;
	}

	public CAlert setEventId(int eventId) {
		this.eventId = eventId;
		return this;
	}

	/**
	 * Returns void, unlike the other setters, so it ends a chain rather than continuing one.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public CAlert setMinutes(int minutes) {
		this.minutes = minutes;
		return this;
	}

	public CAlert setNotifyTime(long notifyTime) {
		this.notifyTime = notifyTime;
		return this;
	}

	public CAlert setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
		return this;
	}

	public CAlert setState(int state) {
		this.state = state;
		return this;
	}

	@Override
	public String toString() {
		return "CAlert [id=" + id + ", eventId=" + eventId + ", begin=" + begin + ", end=" + end + ", alarmTime="
				+ alarmTime + ", creationTime=" + creationTime + ", receivedTime=" + receivedTime + ", notifyTime="
				+ notifyTime + ", state=" + state + ", minutes=" + minutes + "]";
	}

}
