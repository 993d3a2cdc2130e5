/*
 * Converts a JSON reply with code, summary and a var.table array into a
 * CalendarSquareShceduleResponse. JsonObjectParser hands each table element to the inner
 * SquareShceduleParser, which maps it with Gson, and the results are gathered into one list.
 * Failures are logged, not rethrown.
 */
package cn.evledex.calendar.parsers;

import android.util.Log;

import cn.evledex.calendar.net.model.response.CalendarSquareShceduleResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareShceduleResponse.CalendarSquareShcedule;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 日历广场日程解析类
 * 
 */

public class CalendarSquareShceduleParser extends
		AbstractJsonArrayParser<CalendarSquareShceduleResponse> {
	private final static String TAG = "CalendarSquareShceduleParser";

	@Override
	public CalendarSquareShceduleResponse parse(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		CalendarSquareShceduleResponse response = new CalendarSquareShceduleResponse();
		List<CalendarSquareShcedule> calendarSquareShcedules = new ArrayList<CalendarSquareShcedule>();
		// Null input returns null, not an empty response.
		if (jsonObject == null) {
			return null;
		}
		try {
			if (jsonObject.has("code")) {
				response.code = jsonObject.getString("code");
			}
			if (jsonObject.has("summary")) {
				response.summary = jsonObject.getString("summary");
			}
			// optJSONObject returns null when var is missing or is not an object, so a var that is
			// a string or JSON null skips the table instead of throwing.
			if (jsonObject.optJSONObject("var") != null) {
				JSONObject var = jsonObject.getJSONObject("var");
				if (var.has("table")) {
					calendarSquareShcedules.addAll(new JsonObjectParser<CalendarSquareShcedule>(
							new SquareShceduleParser())
							.parse(var.getJSONArray("table")));
				}
			}

		} catch (Exception e) {
			// Any exception ends parsing here, such as a table that is not an array or a Gson
			// mapping error; code and summary already read are kept and the response is still
			// returned.
			Log.e(TAG, e.getMessage());
		}
		// Attached even when empty, so non-null input never leaves the list unset.
		response.calendarSquareShcedules = calendarSquareShcedules;
		return response;
	}
	
	

	/**
	 * 解析日历广场日程变量表
	 * 
	 */
	class SquareShceduleParser extends
			AbstractJsonArrayParser<CalendarSquareShcedule> {
		@Override
		public CalendarSquareShcedule parse(Object object) {
			JSONObject jsonObject = (JSONObject) object;
			CalendarSquareShcedule labelVar = new CalendarSquareShcedule();
			Gson gson = new Gson();
			return gson.fromJson(jsonObject.toString(), CalendarSquareShcedule.class);
		}
	}

}
