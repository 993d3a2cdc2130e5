/*
 * Reads a full label-list reply into a CalendarListFetchFullResponse. The outer parse copies code
 * and summary. It then passes the array stored under "var" inside the outer "var" object to
 * JsonObjectParser with the inner CalendarListsParser, which maps each element with Gson into a
 * CalendarFetchDetailResponse. The collected entries end up in calendarLists.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarFetchDetailResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarListFetchFullResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <Title> 获取类别列表 </Title>
 */
public class CalendarListFetchFullParser extends
		AbstractJsonArrayParser<CalendarListFetchFullResponse> {

	/**
	 * Reads code, summary and the label entries into calendarLists. The label entries sit in an
	 * array that is also keyed "var", nested inside the outer "var" object.
	 */
	@Override
	public CalendarListFetchFullResponse parse(Object object) {
		try {
			JSONObject source = (JSONObject) object;

			CalendarListFetchFullResponse response = new CalendarListFetchFullResponse();
			List<CalendarFetchDetailResponse> calendarLists = new ArrayList<>();
			if (source.has("code")) {
				response.code = source.getString("code");
			}

			if (source.has("summary")) {
				response.summary = source.getString("summary");
			}

			// With no outer "var" object the list stays empty. If the outer object exists but its
			// inner "var" is missing or not an array, getJSONArray throws and the whole parse
			// fails.
			if (source.optJSONObject("var") != null) {
				JSONObject varResponse = source.getJSONObject("var");
				calendarLists.addAll(new JsonObjectParser<>(new CalendarListsParser()).parse(varResponse.getJSONArray("var")));
			}
			// This runs on every successful path, so calendarLists is never null in a returned
			// response.
			response.calendarLists = calendarLists;
			return response;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to the enclosing
	 * parser.
	 */
	class CalendarListsParser extends
			AbstractJsonArrayParser<CalendarFetchDetailResponse> {

		CalendarListsParser() {
		}

		@Override
		public CalendarFetchDetailResponse parse(Object object) {
			// An element that is not a JSONObject fails here with ClassCastException, and nothing
			// in this method catches it.
			JSONObject source = (JSONObject) object;
			CalendarFetchDetailResponse lables = new CalendarFetchDetailResponse();
            Gson gson = new Gson();

            // Gson fills fields by matching JSON keys to CalendarFetchDetailResponse field names,
            // and this result replaces the object built above.
            lables = gson.fromJson(source.toString(), CalendarFetchDetailResponse.class);

			return lables;
		}
	}
}
