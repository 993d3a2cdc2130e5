/*
 * VEvent holds one calendar event as a record whose annotated fields are persisted as table
 * columns. The record carries event content, timing, reminder recipients and sync bookkeeping such
 * as dirty, deleted, modifyTime and gid. The constructor seeds only the local-reminder flag from a
 * global setting, and every other field keeps its initializer until a setter changes it. equals
 * and hashCode both cover the same full set of persisted fields, including id and the sync state,
 * and must be kept in step. The nested comparator orders events by the time of day of their start,
 * ignoring the date.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.library.base.SerializableEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

import java.util.Comparator;

@DbTables(tableName = "VEvent")
public class VEvent extends SerializableEntity<VEvent> {

	/**
	 * A fixed serialVersionUID keeps Java serialization compatible across builds, so changing it
	 * makes previously serialized VEvent objects fail to deserialize.
	 */
	private static final long serialVersionUID = -8850842030457567489L;

	/**
	 * 普通
	 */
	public static final int TYPE_DEFAULT = -1;

	/**
	 * 邀请
	 */
	public static final int TYPE_INVITE = 0;

	/**
	 * 共享
	 */
	public static final int TYPE_SHARE = 1;
	public static final int TYPE_SUBSCRIBE = 2;
	public static final int TYPE_SUBSCRIPTION = 3;
	
	/**
	 * 生日
	 */	
	public static  int SPECIALTYPE_BIRTHDAY = 1;
	/**
	 * 宝宝
	 */	
	public static  int SPECIALTYPE_BABY = 2;
	/**
	 * 倒数日
	 */
	public static  int SPECIALTYPE_COUNTDOWN = 3;


	
	/**
	 * No columnName is given here, unlike the other persisted fields. The value starts at 0 and is
	 * marked auto-increment. Because equals and hashCode include id, two events with identical
	 * content but ids 0 and 5 are unequal.
	 */
	@DbFields(autoIncrement = "true")
	private int id = 0;

	/**
	 * 用户id
	 */
	@DbFields(columnName = "user_id")
	private String user_id = "";
	
	/**
	 * 服务器编码
	 */
	@DbFields(columnName = "seq_no")
	private String seq_no = "";
	
	
	/**
	 * 是否是邀请过来的事件
	 */
	@DbFields(columnName = "is_invited")
	private int isInvitedCalendar;
	
	/**
	 * 是否订阅日历中的事件 或者共享给自己的日历
	 */
	@DbFields(columnName = "is_shared")
	private int isSharedCalendar;
	
	/**
	 * 是否是子日历中的事件
	 */
	@DbFields(columnName = "is_subcalendar")
	private int isSubCalendar;

	/**
	 * 标签ID
	 */
	@DbFields(columnName = "label_id")
	private String labelId = "";

	/**
	 * 标签名称
	 */
	@DbFields(columnName = "label_name")
	private String labelName = "";

	/**
	 * 标签颜色
	 */
	@DbFields(columnName = "color")
	private String color = "";

	/**
	 * 标题
	 */
	@DbFields(columnName = "title")
	private String title = "";

	/**
	 * 内容
	 */
	@DbFields(columnName = "content")
	private String content = "";

	/**
	 * 活动地点
	 */
	@DbFields(columnName = "site")
	private String site = "";
	
	/**
	 * 日历周期性
	 */
	@DbFields(columnName = FIELD_RRULE)
	private String rrule = "";
	
	/**
	 * 开始时间
	 */
	@DbFields(columnName = "dtstart")
	long dtstart;

	/**
	 * 结束时间
	 */
	@DbFields(columnName = "dtend")
	private long dtend;

	/**
	 * 日期描述
	 */
	@DbFields(columnName = "datedescript")
	private String dateDescript = "";

	/**
	 * 我的手机短信接收状态
	 */
	@DbFields(columnName = "rec_mysms")
	private int recMySms;

	/**
	 * 我的邮箱接收状态
	 */
	@DbFields(columnName = "rec_myemail")
	private int recMyEmail;

	/**
	 * 手机短信接收人
	 */
	@DbFields(columnName = "rec_mobile")
	private String recMobile = "";

	/**
	 * 电子邮件接收人
	 */
	@DbFields(columnName = "rec_email")
	private String recEmail = "";

	/**
	 * 发送提醒的时间间隔：0位关闭时间，1位按天，2位按周
	 */
	@DbFields(columnName = "send_interval")
	private int sendInterval;
	
	/**
	 * 是否全天事件
	 */
	@DbFields(columnName = FIELD_ALLDAY)
	private int allDay;

	/**
	 * 日历类型（Other、Mydatedes）
	 */
	@DbFields(columnName = "calendar_type")
	private String calendarType = "";

	/**
	 * 标识：0为单条，1为循环，2为临时（生日）
	 */
	@DbFields(columnName = "date_flag")
	private String dateFlag = "";

	/**
	 * 备忘提醒类型
	 */
	@DbFields(columnName = "before_type")
	private int beforeType;

	/**
	 * 备忘提醒时间
	 */
	@DbFields(columnName = "before_time")
	private String beforeTime = "";

	/**
	 * 对应主题是否可用。值只能为0（不可用）和1（可用）
	 */
	@DbFields(columnName = "enable")
	private int enable = 1;

	/**
	 * 扩展字段
	 */
	@DbFields(columnName = "expend")
	private String expend = "";

	/**
	 * 数据来源，是用于标识是从邮箱本地导入的，客户端在使用该字段时，只需要验证相应的字段是否与该字段一致即可
	 */
	@DbFields(columnName = "come_from")
	private String comeFrom = "";

	/**
	 * 用于标识客户端和服务器端是否为同步数据， 0：表示未同步 1：表示已同步 2（表示修改但还未同步，包括删除的记录）
	 */
	@DbFields(columnName = "dirty")
	private int dirty;

	/**
	 * 用于标识客户端和服务其端是否为删除数据， 0：表示正常 1：表示已删除 2（表示已删除，并且已经同步到服务器）
	 */
	@DbFields(columnName = "deleted")
	private int deleted;

	/**
	 * 记录修改时间，用于同步使用。
	 */
	@DbFields(columnName = "modify_time")
	private long modifyTime;

	/**
	 * 大事提醒数据覆盖状态：3位不覆盖，2位覆盖，1：位已结束，即使覆盖也发送不出去
	 */
	@DbFields(columnName = "iscover")
	private int isCover = 1;

	/**
	 * 同步标识
	 */
	@DbFields(columnName = "gid")
	private String gid = "";

	/**
	 * 特别日历类型
	 */
	@DbFields(columnName = "specialType")
	private int specialType;
	
	/**
	 * 是否启用本地提醒，1表示启用，0表示禁用
	 */
	@DbFields(columnName = "hasLocalRemincer")
	private int hasLocalRemincer;
	
	
	/**
	 * A new event gets empty strings for its text fields, 1 for enable and isCover, and 0 for the
	 * remaining numbers, apart from the reminder flag set here.
	 */
	public VEvent() {
		// The global flag is read once, at construction, so changing
		// CalendarConstants.hasLocalReminder later does not affect existing instances. true
		// becomes 1 and false becomes 0, and setHasLocalRemincer can override it afterwards.
		this.hasLocalRemincer = CalendarConstants.hasLocalReminder ? 1 : 0;
	}
	
	/**
	 * Compares every persisted field, including id and the sync fields dirty, deleted and
	 * modifyTime. So two copies of an event that differ only in sync state are unequal. The order
	 * of checks only affects speed, never the result.
	 */
	@Override
	public boolean equals(Object obj) {
		// The identity shortcut skips the full field-by-field comparison when both references are
		// the same object.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using getClass rather than instanceof means an instance of any subclass never equals a
		// plain VEvent, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		VEvent other = (VEvent) obj;
		if (allDay != other.allDay)
			return false;
		// This is the null-safe pattern used for every String field. Two nulls match, but null
		// versus "" does not match, since setters accept null even though the fields start as "".
		if (beforeTime == null) {
			if (other.beforeTime != null)
				return false;
		} else if (!beforeTime.equals(other.beforeTime))
			return false;
		if (beforeType != other.beforeType)
			return false;
		if (calendarType == null) {
			if (other.calendarType != null)
				return false;
		} else if (!calendarType.equals(other.calendarType))
			return false;
		if (color == null) {
			if (other.color != null)
				return false;
		} else if (!color.equals(other.color))
			return false;
		if (comeFrom == null) {
			if (other.comeFrom != null)
				return false;
		} else if (!comeFrom.equals(other.comeFrom))
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (dateDescript == null) {
			if (other.dateDescript != null)
				return false;
		} else if (!dateDescript.equals(other.dateDescript))
			return false;
		if (dateFlag == null) {
			if (other.dateFlag != null)
				return false;
		} else if (!dateFlag.equals(other.dateFlag))
			return false;
		if (deleted != other.deleted)
			return false;
		if (dirty != other.dirty)
			return false;
		// Longs are compared by value, so two start or end times that differ by a single
		// millisecond make the events unequal.
		if (dtend != other.dtend)
			return false;
		if (dtstart != other.dtstart)
			return false;
		if (enable != other.enable)
			return false;
		if (expend == null) {
			if (other.expend != null)
				return false;
		} else if (!expend.equals(other.expend))
			return false;
		if (gid == null) {
			if (other.gid != null)
				return false;
		} else if (!gid.equals(other.gid))
			return false;
		if (hasLocalRemincer != other.hasLocalRemincer)
			return false;
		// Including id means equality is tied to the stored row's identity and not just to the
		// event's content.
		if (id != other.id)
			return false;
		if (isCover != other.isCover)
			return false;
		if (isInvitedCalendar != other.isInvitedCalendar)
			return false;
		if (isSharedCalendar != other.isSharedCalendar)
			return false;
		if (isSubCalendar != other.isSubCalendar)
			return false;
		if (labelId == null) {
			if (other.labelId != null)
				return false;
		} else if (!labelId.equals(other.labelId))
			return false;
		if (labelName == null) {
			if (other.labelName != null)
				return false;
		} else if (!labelName.equals(other.labelName))
			return false;
		if (modifyTime != other.modifyTime)
			return false;
		if (recEmail == null) {
			if (other.recEmail != null)
				return false;
		} else if (!recEmail.equals(other.recEmail))
			return false;
		if (recMobile == null) {
			if (other.recMobile != null)
				return false;
		} else if (!recMobile.equals(other.recMobile))
			return false;
		if (recMyEmail != other.recMyEmail)
			return false;
		if (recMySms != other.recMySms)
			return false;
		if (rrule == null) {
			if (other.rrule != null)
				return false;
		} else if (!rrule.equals(other.rrule))
			return false;
		if (sendInterval != other.sendInterval)
			return false;
		if (seq_no == null) {
			if (other.seq_no != null)
				return false;
		} else if (!seq_no.equals(other.seq_no))
			return false;
		if (site == null) {
			if (other.site != null)
				return false;
		} else if (!site.equals(other.site))
			return false;
		if (specialType != other.specialType)
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (user_id == null) {
			if (other.user_id != null)
				return false;
		} else if (!user_id.equals(other.user_id))
			return false;
		// Reached only when every field listed above matched.
		return true;
	}
	public int getAllDay() {
		return allDay;
	}

	public String getBeforeTime() {
		return beforeTime;
	}

	public int getBeforeType() {
		return beforeType;
	}

	public String getCalendarType() {
		return calendarType;
	}

	public String getColor() {
		return color;
	}

	public String getComeFrom() {
		return comeFrom;
	}

	public String getContent() {
		return content;
	}

	public String getDateDescript() {
		return dateDescript;
	}

	public String getDateFlag() {
		return dateFlag;
	}

	public int getDeleted() {
		return deleted;
	}

	public int getDirty() {
		return dirty;
	}

	public long getDtend() {
		return dtend;
	}

	/**
	 * VEventComparator reads this value, so changing it changes the event's position when a list
	 * of events is sorted.
	 */
	public long getDtstart() {
		return dtstart;
	}

	public int getEnable() {
		return enable;
	}

	public String getExpend() {
		return expend;
	}

	public String getGid() {
		return gid;
	}

	public int getHasLocalRemincer() {
		return hasLocalRemincer;
	}

	public int getId() {
		return id;
	}

	public int getIsCover() {
		return isCover;
	}

	public int getIsInvitedCalendar() {
		return isInvitedCalendar;
	}

	public int getIsSharedCalendar() {
		return isSharedCalendar;
	}

	public int getIsSubCalendar() {
		return isSubCalendar;
	}

	public String getLabelId() {
		return labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public long getModifyTime() {
		return modifyTime;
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

	public String getRrule() {
		return rrule;
	}

	public int getSendInterval() {
		return sendInterval;
	}

	public String getSeq_no() {
		return seq_no;
	}

	public String getSite() {
		return site;
	}

	public int getSpecialType() {
		return specialType;
	}

	public String getTitle() {
		return title;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * Mirrors equals field for field, so equal events always produce equal hashes. A field added
	 * to one method must be added to the other, or hashed collections will misbehave.
	 */
	@Override
	public int hashCode() {
		// A multiply-by-31 accumulator. int overflow simply wraps under Java arithmetic, which is
		// expected here and not an error.
		final int prime = 31;
		int result = 1;
		result = prime * result + allDay;
		// A null String contributes 0, matching the way equals treats two nulls as equal.
		result = prime * result + ((beforeTime == null) ? 0 : beforeTime.hashCode());
		result = prime * result + beforeType;
		result = prime * result + ((calendarType == null) ? 0 : calendarType.hashCode());
		result = prime * result + ((color == null) ? 0 : color.hashCode());
		result = prime * result + ((comeFrom == null) ? 0 : comeFrom.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((dateDescript == null) ? 0 : dateDescript.hashCode());
		result = prime * result + ((dateFlag == null) ? 0 : dateFlag.hashCode());
		result = prime * result + deleted;
		result = prime * result + dirty;
		// Folds the long into an int by XOR-ing its high and low 32 bits. For example,
		// 0x0000000100000002 shifts to 1, XOR gives 0x0000000100000003, and the cast keeps 3.
		result = prime * result + (int) (dtend ^ (dtend >>> 32));
		result = prime * result + (int) (dtstart ^ (dtstart >>> 32));
		result = prime * result + enable;
		result = prime * result + ((expend == null) ? 0 : expend.hashCode());
		result = prime * result + ((gid == null) ? 0 : gid.hashCode());
		result = prime * result + hasLocalRemincer;
		result = prime * result + id;
		result = prime * result + isCover;
		result = prime * result + isInvitedCalendar;
		result = prime * result + isSharedCalendar;
		result = prime * result + isSubCalendar;
		result = prime * result + ((labelId == null) ? 0 : labelId.hashCode());
		result = prime * result + ((labelName == null) ? 0 : labelName.hashCode());
		// modifyTime is hashed too, so updating it while the event sits in a HashSet or HashMap
		// key strands the entry under its old hash.
		result = prime * result + (int) (modifyTime ^ (modifyTime >>> 32));
		result = prime * result + ((recEmail == null) ? 0 : recEmail.hashCode());
		result = prime * result + ((recMobile == null) ? 0 : recMobile.hashCode());
		result = prime * result + recMyEmail;
		result = prime * result + recMySms;
		result = prime * result + ((rrule == null) ? 0 : rrule.hashCode());
		result = prime * result + sendInterval;
		result = prime * result + ((seq_no == null) ? 0 : seq_no.hashCode());
		result = prime * result + ((site == null) ? 0 : site.hashCode());
		result = prime * result + specialType;
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((user_id == null) ? 0 : user_id.hashCode());
		return result;
	}

	public void setAllDay(int allDay) {
		this.allDay = allDay;
	}

	public void setBeforeTime(String beforeTime) {
		this.beforeTime = beforeTime;
	}

	public void setBeforeType(int beforeType) {
		this.beforeType = beforeType;
	}

	public void setCalendarType(String calendarType) {
		this.calendarType = calendarType;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDateDescript(String dateDescript) {
		this.dateDescript = dateDescript;
	}

	public void setDateFlag(String dateFlag) {
		this.dateFlag = dateFlag;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setDirty(int dirty) {
		this.dirty = dirty;
	}

	public void setDtend(long dtend) {
		this.dtend = dtend;
	}

	/**
	 * Setting the start affects both equality and the ordering used by VEventComparator.
	 */
	public void setDtstart(long dtstart) {
		this.dtstart = dtstart;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setExpend(String expend) {
		this.expend = expend;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * Overrides the value the constructor took from CalendarConstants.
	 */
	public void setHasLocalRemincer(int hasLocalRemincer) {
		this.hasLocalRemincer = hasLocalRemincer;
	}

	/**
	 * Changing id changes both equals and hashCode, so it should not be done while the event is a
	 * key in a hashed collection.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setIsCover(int isCover) {
		this.isCover = isCover;
	}

	public void setIsInvitedCalendar(int isInvitedCalendar) {
		this.isInvitedCalendar = isInvitedCalendar;
	}

	public void setIsSharedCalendar(int isSharedCalendar) {
		this.isSharedCalendar = isSharedCalendar;
	}

	public void setIsSubCalendar(int isSubCalendar) {
		this.isSubCalendar = isSubCalendar;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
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

	public void setRrule(String rrule) {
		this.rrule = rrule;
	}

	public void setSendInterval(int sendInterval) {
		this.sendInterval = sendInterval;
	}

	public void setSeq_no(String seq_no) {
		this.seq_no = seq_no;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSpecialType(int specialType) {
		this.specialType = specialType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Concatenates every field in declaration order, with a null String printed as "null". The
	 * output includes the content and the recipient fields recMobile and recEmail.
	 */
	@Override
	public String toString() {
		return "VEvent [id=" + id + ", user_id=" + user_id + ", seq_no=" + seq_no + ", isInvitedCalendar="
				+ isInvitedCalendar + ", isSharedCalendar=" + isSharedCalendar + ", labelId=" + labelId
				+ ", labelName=" + labelName + ", color=" + color + ", title=" + title + ", content=" + content
				+ ", site=" + site + ", dtstart=" + dtstart + ", dtend=" + dtend + ", dateDescript=" + dateDescript
				+ ", recMySms=" + recMySms + ", recMyEmail=" + recMyEmail + ", recMobile=" + recMobile + ", recEmail="
				+ recEmail + ", sendInterval=" + sendInterval + ", calendarType=" + calendarType + ", dateFlag="
				+ dateFlag + ", beforeType=" + beforeType + ", beforeTime=" + beforeTime + ", enable=" + enable
				+ ", expend=" + expend + ", comeFrom=" + comeFrom + ", dirty=" + dirty + ", deleted=" + deleted
				+ ", modifyTime=" + modifyTime + ", isCover=" + isCover + ", gid=" + gid + ", specialType="
				+ specialType + ", isSubCalendar=" + isSubCalendar
				+ ", rrule=" + rrule + ", allDay=" + allDay +  ", hasLocalRemincer=" + hasLocalRemincer +  "]";
	}

	/**
	 * 按开始时间在一天中的时刻排序
	 */
	public static class VEventComparator implements Comparator<VEvent> {

		/**
		 * Orders by the values CalendarUtil.getTimeOfDayMillis returns for each start time, not by
		 * the full timestamp. So an event at 09:00 on one day sorts before one at 14:30 on an
		 * earlier day.
		 */
		@Override
		public int compare(VEvent lhs, VEvent rhs) {
			// Neither argument is null-checked, so a null event in the list throws when getDtstart
			// is called.
			long lhsStartTimeMills = CalendarUtil.getTimeOfDayMillis(lhs
					.getDtstart());
			long rhsStartTimeMills = CalendarUtil.getTimeOfDayMillis(rhs
					.getDtstart());
			// Explicit comparisons avoid the overflow that subtracting two longs and casting to
			// int could cause. It returns 0 whenever the helper values match, even when equals
			// says the events differ, so a sorted set built with this comparator keeps only one of
			// them.
			return (lhsStartTimeMills == rhsStartTimeMills) ? 0
					: (lhsStartTimeMills > rhsStartTimeMills) ? 1 : -1;
		}

	}

	/**
	 * Used as the columnName of the rrule field. As a compile-time constant it can appear in the
	 * annotation even though it is declared after the field.
	 */
	public static final String FIELD_RRULE = "rrule";
	/**
	 * Used as the columnName of allDay. The column name matches the field name, unlike most
	 * columns here, which use lower-case or underscored names.
	 */
	public static final String FIELD_ALLDAY = "allDay";
	
}
