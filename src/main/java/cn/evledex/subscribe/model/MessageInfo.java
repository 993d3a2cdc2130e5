/*
 * Holds one pushed message: ids, type, status and text fields such as title, content and summary.
 * Every setter except setSummary returns this, so calls can be chained, e.g. new
 * MessageInfo().setMsgId(1).setTitle(t). Only some fields have getters; msgId, time and content
 * can be read only through toString.
 */
package cn.evledex.subscribe.model;

public class MessageInfo extends BaseEntity2 {

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getColumnId() {
		return columnId;
	}

	/**
	 * String fields start as empty strings and ints as 0, so the getters of an untouched instance
	 * return "" rather than null.
	 */
	private int msgId = 0;
	private int columnId = 0;
	private int type = 0;
	private String time = "";
	private String icon = "";
	private String url = "";
	private int status = 0;
	private String title = "";
	private String extra = "";
	private String content = "";
	private String summary = "";

	public MessageInfo setMsgId(int msgId) {
		this.msgId = msgId;
		return this;
	}

	public MessageInfo setTime(String time) {
		this.time = time;
		return this;
	}

	public int getType() {
		return type;
	}

	public MessageInfo setColumnId(int columnId) {
		this.columnId = columnId;
		return this;
	}

	public MessageInfo setIcon(String icon) {
		this.icon = icon;
		return this;
	}

	public MessageInfo setType(int type) {
		this.type = type;
		return this;
	}

	public MessageInfo setUrl(String url) {
		this.url = url;
		return this;
	}

	public String getIcon() {
		return icon;
	}

	public MessageInfo setStatus(int status) {
		this.status = status;
		return this;
	}

	public MessageInfo setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public int getStatus() {
		return status;
	}

	public MessageInfo setExtra(String extra) {
		this.extra = extra;
		return this;
	}

	public MessageInfo setContent(String content) {
		this.content = content;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Joins msgId, columnId, type, time, icon, title and content into one line; summary, url,
		// status and extra are left out.
		sb.append("msgid:" + msgId + ",columnId:" + columnId + ",Type:" + type + ",time:" + time + ",icon:" + icon + ",title:" + title + ",content:" + content);
		return sb.toString();
	}

}
