/*
 * Turns the reply to a schedule create-or-update into a ScheduleCreateOrUpdateResponse. It takes
 * code and summary from the top level, and gid and modifyTime from "var" when that value is a JSON
 * object. Absent keys leave fields at their defaults, and a JSONException is rethrown unchanged
 * through sneakyThrow.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.ScheduleCreateOrUpdateResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <Title> [创建 or 更新]日程 </Title>
 */
public class ScheduleCreateOrUpdateParser extends AbstractJsonArrayParser<ScheduleCreateOrUpdateResponse> {

	@Override
	public ScheduleCreateOrUpdateResponse parse(Object object) {
		try {
			JSONObject source = (JSONObject) object;
			ScheduleCreateOrUpdateResponse response = new ScheduleCreateOrUpdateResponse();
			if (source.has("code")) {
				response.code = source.getString("code");
			}
			if (source.has("summary")) {
				response.summary = source.getString("summary");
			}
			// If "var" exists but holds an array or a string, optJSONObject returns null and gid
			// and modifyTime stay unset without error.
			if (source.has("var") && source.optJSONObject("var") != null) {
				JSONObject varResponse = source.getJSONObject("var");
				if (varResponse.has("gid")) {
					response.gid = varResponse.getString("gid");
				}
				if (varResponse.has("modifyTime")) {
					response.modifyTime = varResponse.getString("modifyTime");
				}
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
