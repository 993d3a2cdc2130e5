/*
 * Parses the square's category list into a CalendarSquareCategoryResponse: code and summary from
 * the top level, then count and the table rows from var, each row mapped to a CalendarCategory
 * with Gson. Exceptions are logged rather than thrown, so a partly filled response comes back. A
 * null input returns null.
 */
package cn.evledex.calendar.parsers;

import android.util.Log;

import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse.CalendarCategory;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广场日历分类列表解析类
 */
public class CalendarSquareCategoryParser extends AbstractJsonArrayParser<CalendarSquareCategoryResponse> {
	private static final String TAG = "CalendarSquareCategoryParser";

	@Override
	public CalendarSquareCategoryResponse parse(Object object) {
		JSONObject json = (JSONObject) object;
		CalendarSquareCategoryResponse response = new CalendarSquareCategoryResponse();
		List<CalendarCategory> calendarCategories = new ArrayList<CalendarCategory>();
		if (json != null) {
			try {
				if (json.has("code")) {
					response.code = json.getString("code");
				}
				if (json.has("summary")) {
					response.summary = json.getString("summary");
				}
				if (json.optJSONObject("var") != null) {
					json = json.getJSONObject("var");
					if (json.has("count")) {
						response.count = json.getInt("count");
					}
					// Rows are added only after the whole array has been parsed, so a failure
					// partway adds none.
					if (json.has("table")) {
						calendarCategories.addAll(new JsonObjectParser<CalendarCategory>(new CalendarCategoryParser())
								.parse(json.getJSONArray("table")));
					}
				}
			} catch (Exception e) {
				// The log replaces any throw; code and summary read before the failure stay in the
				// response.
				Log.e(TAG, e.getMessage());
			}
			// Assigned after the try on every non-null path, so callers get an empty list rather
			// than an unset field when var or table is missing.
			response.calendarCategories = calendarCategories;
		} else {
			response =  null;
		}
		return response;
	}


	class CalendarCategoryParser extends AbstractJsonArrayParser<CalendarCategory> {
		@Override
		public CalendarCategory parse(Object object) {
			JSONObject json = (JSONObject) object;
			CalendarCategory vars = new CalendarCategory();
			com.google.gson.Gson gson2 = new com.google.gson.Gson();
			// Gson copies keys onto CalendarCategory fields by name, and the object created above
			// is replaced.
			vars = gson2.fromJson(json.toString(), CalendarCategory.class);

			return vars;
		}

	}
}
