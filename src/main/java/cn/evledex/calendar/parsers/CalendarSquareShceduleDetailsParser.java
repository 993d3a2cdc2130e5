/*
 * Parses the square schedule-detail reply into a CalendarSquareShceduleDetailsResponse. Code,
 * summary and count come from the top-level object, and rows from the var.table array through the
 * inner CalendarSquareShceduleDetailParser. Exceptions inside the try are logged and a partly
 * filled response is returned. A null input returns null.
 */
package cn.evledex.calendar.parsers;

import android.util.Log;

import cn.evledex.calendar.net.model.response.CalendarSquareShceduleDetailsResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareShceduleDetailsResponse.CalendarSquareShceduleDetailResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广场查看日历详细列表解析类
 */
public class CalendarSquareShceduleDetailsParser extends AbstractJsonArrayParser<CalendarSquareShceduleDetailsResponse> {
	private static final String TAG = "CalendarSquareShceduleDetailsParser";

	@Override
	public CalendarSquareShceduleDetailsResponse parse(Object object) {
		JSONObject json = (JSONObject) object;
		CalendarSquareShceduleDetailsResponse response = new CalendarSquareShceduleDetailsResponse();
		List<CalendarSquareShceduleDetailResponse> calendarSquareShceduleDetailResponses = new ArrayList<CalendarSquareShceduleDetailResponse>();
		if (json != null) {
			try {
				if (json.has("code")) {
					response.code = json.getString("code");
				}
				if (json.has("summary")) {
					response.summary = json.getString("summary");
				}
				// count is read from the top-level object here, not from inside var as in the
				// other square parsers.
				if (json.has("count")) {
					response.count = json.getInt("count");
				}
				// Only a var holding an object is entered; otherwise the row list stays empty.
				if (json.optJSONObject("var") != null) {
					json = json.getJSONObject("var");
					if (json.has("table")) {
						calendarSquareShceduleDetailResponses.addAll(new JsonObjectParser<CalendarSquareShceduleDetailResponse>(
								new CalendarSquareShceduleDetailParser()).parse(json.getJSONArray("table")));
					}
				}
			} catch (Exception e) {
				// Logging replaces the throw, so code, summary and count read before a failure
				// stay set.
				Log.e(TAG, e.getMessage());
			}
			// Set on every non-null path, whether or not parsing succeeded.
			response.calendarSquareShceduleDetailResponses = calendarSquareShceduleDetailResponses;
		} else {
			response =  null;
		}
		return response;
	}


	class CalendarSquareShceduleDetailParser extends AbstractJsonArrayParser<CalendarSquareShceduleDetailResponse> {
		@Override
		public CalendarSquareShceduleDetailResponse parse(Object object) {
			return null;
		}

	}
}
