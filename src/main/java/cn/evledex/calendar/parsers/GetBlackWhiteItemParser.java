/*
 * Reads a JSON reply into GetBlackWhiteItemResponse, taking code and summary from the top level,
 * then uin and type from var when var is an object. Each key is optional, and getInt throws
 * JSONException for a type that is not numeric, which rethrow passes on unchecked.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.GetBlackWhiteItemResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某一条黑白名单解析器
 */
public class GetBlackWhiteItemParser extends
		AbstractJsonArrayParser<GetBlackWhiteItemResponse> {
	private final static String TAG = "GetBlackWhiteItemParser";

	@Override
	public GetBlackWhiteItemResponse parse(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		GetBlackWhiteItemResponse response = new GetBlackWhiteItemResponse();

		try {
			if (jsonObject.has("code")) {
				response.code = jsonObject.getString("code");
			}
			if (jsonObject.has("summary")) {
				response.summary = jsonObject.getString("summary");
			}

			if (jsonObject.has("var") && jsonObject.optJSONObject("var") != null) {
				JSONObject var = jsonObject.getJSONObject("var");

				if (var.has("uin")) {
					response.uin = var.getString("uin");
				}
				if (var.has("type")) {
					response.type = var.getInt("type");
				}

			}

		} catch (JSONException e) {
			throw GetBlackWhiteItemParser.<RuntimeException>rethrow(e);
		}

		return response;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so with T bound to RuntimeException the original
		// JSONException is thrown as it is, and the caller's throw is never reached.
		throw (T) thrown;
	}
}
