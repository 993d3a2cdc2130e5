/*
 * Reads a JSON reply into GetDelCalendarListResponse, copying code and summary from the top level
 * and delSeqNos from the var object. delSeqNos is stored as the single string getString returns
 * and is not split into separate ids.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.GetDelCalendarListResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定日程ID集合解析器
 */
public class GetDelCalendarListParser extends
		AbstractJsonArrayParser<GetDelCalendarListResponse> {
	private final static String TAG = "GetDelCalendarListParser";

	@Override
	public GetDelCalendarListResponse parse(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		GetDelCalendarListResponse response = new GetDelCalendarListResponse();

		try {
			if (jsonObject.has("code")) {
				response.code = jsonObject.getString("code");
			}
			if (jsonObject.has("summary")) {
				response.summary = jsonObject.getString("summary");
			}

			// Checking has and optJSONObject together means a missing var, or one that is not an
			// object, leaves delSeqNos unset instead of failing.
			if (jsonObject.has("var") && jsonObject.optJSONObject("var") != null) {
				JSONObject var = jsonObject.getJSONObject("var");

				if (var.has("delSeqNos")) {
					response.delSeqNos = var.getString("delSeqNos");
				}
			}

		} catch (JSONException e) {
			throw GetDelCalendarListParser.<RuntimeException>rethrow(e);
		}

		return response;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
