/*
 * Builds a CalendarFetchDetailResponse from a label-detail reply. It takes code and summary from
 * the top level, then the label id, name, description, color, gid and both timestamps from the
 * nested "var" object. Each field is copied only when its key is present, and a JSONException from
 * a value of the wrong kind is rethrown as is through sneakyThrow.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarFetchDetailResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <Title> 获取类别详细信息 </Title>
 */
public class CalendarFetchDetailParser extends AbstractJsonArrayParser<CalendarFetchDetailResponse> {

	@Override
	public CalendarFetchDetailResponse parse(Object object) {
		try {
			JSONObject source = (JSONObject) object;
			CalendarFetchDetailResponse response = new CalendarFetchDetailResponse();
			if (source.has("code")) {
				response.code = source.getString("code");
			}

			if (source.has("summary")) {
				response.summary = source.getString("summary");
			}

			// A "var" that is absent or not a JSON object leaves every label field at its default,
			// while code and summary are still filled.
			if (source.optJSONObject("var") != null) {
				JSONObject varResponse = source.getJSONObject("var");
				if (varResponse.has("labelId")) {
					// getInt throws JSONException if labelId cannot be read as an int, and that
					// aborts the whole parse.
					response.labelId = varResponse.getInt("labelId");
				}
				if (varResponse.has("labelName")) {
					response.labelName = varResponse.getString("labelName");
				}
				if (varResponse.has("description")) {
					response.description = varResponse.getString("description");
				}
				if (varResponse.has("color")) {
					response.color = varResponse.getString("color");
				}
				if (varResponse.has("gid")) {
					response.gid = varResponse.getString("gid");
				}
				if (varResponse.has("createTime")) {
					response.createTime = varResponse.getString("createTime");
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
		// Type erasure makes the cast a no-op, so the caller sees the original JSONException and
		// not a wrapper.
		throw (T) thrown;
	}
}
