/*
 * Reads the reply to a label or schedule delete into a CalendarOrScheduleDeleteResponse. Only the
 * top-level code and summary are kept, and any "var" payload is ignored. A JSONException while
 * reading either string is rethrown unchanged.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarOrScheduleDeleteResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <Title> [删除]类别/日程 </Title>
 */
public class CalendarOrScheduleDeleteParser extends
		AbstractJsonArrayParser<CalendarOrScheduleDeleteResponse> {

	@Override
	public CalendarOrScheduleDeleteResponse parse(Object object) {
		try {
			// A non-JSONObject argument fails here with ClassCastException, which the catch below
			// does not handle.
			JSONObject source = (JSONObject) object;
			CalendarOrScheduleDeleteResponse response = new CalendarOrScheduleDeleteResponse();
			if (source.has("code")) {
				response.code = source.getString("code");
			}

			if (source.has("summary")) {
				response.summary = source.getString("summary");
			}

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
}
