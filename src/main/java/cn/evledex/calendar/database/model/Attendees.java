/*
 * Holds one row of the Attendees table, linking a user to an event together with invite, action
 * and notification settings. Each persisted field carries a @DbFields annotation that names its
 * column. The getters and setters read and write those fields directly, with no checks. toString
 * prints every field, status included, on one line.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.SerializableEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

@DbTables(tableName="Attendees")
public class Attendees extends SerializableEntity<Attendees> {

	/**
	 * Marked autoIncrement and given no columnName, so the row key is assigned by the storage
	 * layer; it holds 0 until setId or a load fills it.
	 */
	@DbFields(autoIncrement="true")
	private int id = 0;// 本地数据库id
	@DbFields(columnName="user_id")
	private String user_id = "";
	@DbFields(columnName="event_id")
	private long event_id = -1;
	@DbFields(columnName="inviter_uin")
	private String inviterUin = "";// 邀请人uin--
	/**
	 * Starts at 2, so a new attendee carries permission code 2 unless setInviteAuth changes it.
	 */
	@DbFields(columnName="invite_auth")
	private int inviteAuth = 2;// 邀请权限
	@DbFields(columnName="action_type")
	private int actionType = 0;// 处理人
	/**
	 * Starts at 0 while recMyEmail starts at 1, so a new attendee has the SMS flag off and the
	 * email flag on.
	 */
	@DbFields(columnName="rec_mysms")
	private int recMySms = 0;// 是否接收手机短信
	@DbFields(columnName="rec_myemail")
	private int recMyEmail = 1;// 是否接收手机邮件
	@DbFields(columnName="rec_mobile")
	private String recMobile = "";// 接收的手机号
	@DbFields(columnName="rec_email")
	private String recEmail = "";// 接收邮箱
	@DbFields(columnName="name")
	private String name = "";// 被邀请人的名字
	private int status;

	public int getActionType() {
		return actionType;
	}

	public long getEvent_id() {
		return event_id;
	}

	public int getId() {
		return id;
	}

	public int getInviteAuth() {
		return inviteAuth;
	}

	public String getInviterUin() {
		return inviterUin;
	}

	public String getName() {
		return name;
	}

	public String getRecEmail() {
		return recEmail;
	}

	public String getRecMobile() {
		return recMobile;
	}

	public int getRecMyEmail() {
		return recMyEmail;
	}

	public int getRecMySms() {
		return recMySms;
	}
	public int getStatus() {
		return status;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setEvent_id(long event_id) {
		this.event_id = event_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInviteAuth(int inviteAuth) {
		this.inviteAuth = inviteAuth;
	}

	public void setInviterUin(String inviterUin) {
		this.inviterUin = inviterUin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecEmail(String recEmail) {
		this.recEmail = recEmail;
	}

	public void setRecMobile(String recMobile) {
		this.recMobile = recMobile;
	}

	public void setRecMyEmail(int recMyEmail) {
		this.recMyEmail = recMyEmail;
	}

	public void setRecMySms(int recMySms) {
		this.recMySms = recMySms;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		return "Attendees [id=" + id + ", user_id=" + user_id + ", event_id="
				+ event_id + ", inviterUin=" + inviterUin + ", inviteAuth=" + inviteAuth + ", actionType=" + actionType
				+", recMySms="+recMySms+", recMyEmail="+recMyEmail+", recMobile="+recMobile+", recEmail="+recEmail+
				", name="+name+", status="+status+"]";
	}

}
