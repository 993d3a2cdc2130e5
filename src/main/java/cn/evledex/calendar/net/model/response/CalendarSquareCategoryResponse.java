/*
 * Holds the reply listing calendar square categories: code, summary, count and a list of
 * CalendarCategory entries.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 日历广场分类标签
 * 
 */

public class CalendarSquareCategoryResponse implements Model {
	/**
	 * No initializers, so strings start null and the list stays null until assigned.
	 */
	public String code;
	public String summary;
	public int count;
	public List<CalendarCategory> calendarCategories;

	@Override
	public String toString() {
		return "CalendarSquareCategoryResponse [code=" + code + ", summary="
				+ summary + ", count=" + count + ", calendarCategories="
				+ calendarCategories + "]";
	}

	/**
	 * One category. The int order field is carried as received, and nothing in this class sorts by
	 * it.
	 */
	public static class CalendarCategory implements Model {
		public int seqNo;
		public String typeName;
		public String description;
		public int order;
		public String path;

		@Override
		public String toString() {
			return "CalendarCategory [seqNo=" + seqNo + ", typeName="
					+ typeName + ", description=" + description + ", order="
					+ order + ", path=" + path + "]";
		}
	}
}
