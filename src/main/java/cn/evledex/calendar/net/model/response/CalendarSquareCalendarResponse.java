/*
 * Holds the reply for the calendar square's featured page. It pairs a list of CalendarSquare
 * summaries with a list of LabelSquare records from the database model package, plus code,
 * summary, count and categorySeqNo.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 日历广场首页日程（精选）
 * 
 */

public class CalendarSquareCalendarResponse implements Model {
	/**
	 * None of these fields has an initializer, so the strings start null and the ints start at 0.
	 */
	public String code;
	public String summary;
	public int count;
	public int categorySeqNo;
	public List<CalendarSquare> calendarSquares;
	public List<LabelSquare> labelSquares;

	/**
	 * categorySeqNo is not included in this text.
	 */
	@Override
	public String toString() {
		return "CalendarSquareCalendarResponse [code=" + code + ", summary="
				+ summary + ", count=" + count + ", calendarSquares="
				+ calendarSquares + ", labelSquares=" + labelSquares + "]";
	}

	/**
	 * Summary of one published calendar. Here seqNo is an int, and isSubscribed is an int flag
	 * that the toString below does not print.
	 */
	public static class CalendarSquare implements Model {
		public int seqNo;
		public String author;
		public String labelName;
		public String description;
		public String color;
		public String path;
		public int calendarCount;
		public String publishDate;
		public int isSubscribed;
		public String config;

		@Override
		public String toString() {
			return "CalendarSquare [seqno=" + seqNo + ", author=" + author
					+ ", labelName=" + labelName + ", description="
					+ description + ", color=" + color + ", path=" + path
					+ ", calendarCount=" + calendarCount + ", publishDate="
					+ publishDate + ", config=" + config + "]";
		}
	}
}
