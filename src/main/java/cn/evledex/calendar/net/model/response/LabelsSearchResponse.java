/*
 * Holds the reply to a calendar search: code, summary and a list of LabelSearchVar hits, each with
 * author, name, description, color, count, publish date and subscribed and owner flags.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 搜索日历response
 * 
 */

public class LabelsSearchResponse implements Model {
	/**
	 * No initializers, so strings start null and the list stays null until assigned.
	 */
	public String code;
	public String summary;
	public List<LabelSearchVar> labelSearchVars;

	@Override
	public String toString() {
		return "LabelsSearchResponse [code=" + code + ", summary=" + summary
				+ ", labelSearchVars=" + labelSearchVars + "]";
	}

	/**
	 * Declared final, so it cannot be subclassed. Its seqNo is a String, while CalendarSquare uses
	 * an int for the same name.
	 */
	public static final class LabelSearchVar implements Model {
		public String seqNo;
		public String author;
		public String labelName;
		public String description;
		public String color;
		public int calendarCount;
		public String publishDate;
		/**
		 * Int flags default to 0 when the reply does not set them.
		 */
		public int isSubscripted;
		public int isOwner;

		@Override
		public String toString() {
			return "LabelSearchVar [seqNo=" + seqNo + ", author=" + author
					+ ", labelName=" + labelName + ", description="
					+ description + ", color=" + color + ", calendarCount="
					+ calendarCount + ", publishDate=" + publishDate
					+ ", isSubscripted=" + isSubscripted + ", isOwner="
					+ isOwner + "]";
		}
	}
}
