/*
 * Parses the reply to calendar initialisation into InitCalendarResponse. code and summary come
 * from the top level, and when var is an object the inner InitVarParser maps it whole onto an
 * InitVar with Gson. JSONExceptions leave unchecked through rethrow, while Gson errors propagate
 * on their own.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.InitCalendarResponse;
import cn.evledex.calendar.net.model.response.InitCalendarResponse.InitVar;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程的初始化解析器
 */
public class InitCalendarParser extends
		AbstractJsonArrayParser<InitCalendarResponse> {
	private final static String TAG = "InitCalendarParser";

	@Override
	public InitCalendarResponse parse(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		InitCalendarResponse response = new InitCalendarResponse();

		try {
			if (jsonObject.has("code")) {
				response.code = jsonObject.getString("code");
			}
			if (jsonObject.has("summary")) {
				response.summary = jsonObject.getString("summary");
			}

			// With var missing or not an object, response.var keeps its default and only code and
			// summary are filled.
			if (jsonObject.has("var") && jsonObject.optJSONObject("var") != null) {
				JSONObject var = jsonObject.getJSONObject("var");
				// InitVarParser is called directly rather than through JsonObjectParser, since var
				// here is a single object and not an array.
				response.var = new InitVarParser().parse(var);
			}

		} catch (JSONException e) {
			throw InitCalendarParser.<RuntimeException>rethrow(e);
		}

		return response;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// 解析初始化结果变量表
	class InitVarParser extends AbstractJsonArrayParser<InitVar> {

		@Override
		public InitVar parse(Object object) {
			JSONObject jsonObject = (JSONObject) object;
			InitVar initVar = new InitVar();
			Gson gson = new Gson();
			// The object's JSON text is passed to fromJson with InitVar.class, and that result is what
			// this parser returns.
			return gson.fromJson(jsonObject.toString(), InitVar.class);
		}
	}
}
