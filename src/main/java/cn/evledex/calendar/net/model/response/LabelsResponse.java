/*
 * Holds the reply listing the user's labels. Each LabelVar carries name, description, color,
 * times, type, public and share flags, author, calendar count, subscription time and share type.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 获取标签列表response
 */

public class LabelsResponse implements Model {
	public String code = "";
	public String summary = "";
	/**
	 * Null until assigned.
	 */
	public List<LabelVar> labels;

	public static class LabelVar implements Model {
		public String seqNo = "";
		public String labelName = "";
		public String description = "";
		public String color = "";
		public String createTime = "";
		public String modifyTime = "";
		public int calendarType;
		public int isPublic;
		public int isShare;
		/**
		 * The one string field here without an initializer, so it starts null rather than empty.
		 */
		public String author;
		public int calendarCount;
		public String subscribedTime = "";
		public int shareType;
	}

	/**
	 * Labels print in Object's default form because LabelVar does not override toString.
	 */
	@Override
	public String toString() {
		return "LabelsResponse[code=" + code + ",summary=" + summary
				+ ",labels=" + labels + "]";
	}
}
