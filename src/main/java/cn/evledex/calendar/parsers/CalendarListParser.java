/*
 * Parses a calendar-list reply into a CalendarListResponse. Code and summary come from the top
 * level; serverTime, count and the table array come from var. Each table row is mapped to a
 * CalendarVar by the Gson-based inner parser. count is copied as sent and never compared with the
 * number of rows. A JSONException at any step is rethrown unwrapped, and no response is returned.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.CalendarListResponse;
import cn.evledex.calendar.net.model.response.CalendarListResponse.CalendarVar;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历列表解析类
 */
public class CalendarListParser extends AbstractJsonArrayParser<CalendarListResponse> {
	private static final String TAG = CalendarListParser.class.getSimpleName();


	@Override
	public CalendarListResponse parse(Object object) {
		try {
			JSONObject json = (JSONObject) object;
			CalendarListResponse response = new CalendarListResponse();
			// The list is assigned even when var or table is missing, so calendars ends up as an
			// empty list rather than unset.
			List<CalendarVar> vars = new ArrayList<CalendarVar>();
			if (json.has("code")) {
				response.code = json.getString("code");
			}
			if (json.has("summary")) {
				response.summary = json.getString("summary");
			}
			if (json.has("var") && json.optJSONObject("var") != null) {
				json = json.getJSONObject("var");
				if (json.has("serverTime")) {
					response.serverTime = json.getString("serverTime");
				}
				if (json.has("count")) {
					response.count = json.getInt("count");
				}
				if (json.has("table")) {
					// The whole table is parsed before addAll runs, so a failure inside adds no
					// rows.
					vars.addAll(new JsonObjectParser<CalendarVar>(new CalendarVarParser()).parse(json.getJSONArray("table")));
				}
			}
			if (vars != null) {
				response.calendars = vars;
			}
			return response;
		} catch (JSONException e) {
			throw rethrow(e);
		}
	}

	/**
	 * 原样抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * 日历列表解析类内部类
	 */
	class CalendarVarParser extends AbstractJsonArrayParser<CalendarVar> {
		@Override
		public CalendarVar parse(Object object) {
			JSONObject json = (JSONObject) object;
			CalendarVar vars = new CalendarVar();
			com.google.gson.Gson gson2 = new com.google.gson.Gson(); 
			// Gson maps keys to CalendarVar fields by name, and the instance from the line above
			// is discarded.
			vars =  gson2.fromJson(json.toString(), CalendarVar.class); 
			return vars;
		}

	}
}
