/*
 * Turns the JSON reply to an add-calendar request into an AddCalendarResponse. It copies code and
 * summary from the top level, then seqNo, createTime and modifyTime from the nested var object.
 * Keys that are missing leave their fields unset. A JSONException passes out unwrapped through
 * rethrow, so the caller gets no partial response.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.AddCalendarResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增日历解析类
 */
public class AddCalendarParser extends AbstractJsonArrayParser<AddCalendarResponse> {
	private static final String TAG = AddCalendarParser.class.getSimpleName();

	@Override
	public AddCalendarResponse parse(Object object) {
		try {
			JSONObject json = (JSONObject) object;
			AddCalendarResponse response = new AddCalendarResponse();
			if (json.has("code")) {
				response.code = json.getString("code");
			}
			if (json.has("summary")) {
				response.summary = json.getString("summary");
			}
			// optJSONObject is non-null only when var holds an object, so a var that is an array,
			// a string or JSON null is skipped instead of making getJSONObject throw.
			if (json.has("var") && json.optJSONObject("var") != null) {
				json = json.getJSONObject("var");
				if (json.has("seqNo")) {
					response.seqNo = json.getString("seqNo");
				}
				if (json.has("createTime")) {
					response.createTime = json.getString("createTime");
				}
				if (json.has("modifyTime")) {
					// modifyTime is the only field converted, using the pattern yyyy-MM-dd
					// HH:mm:ss. createTime stays a raw string.
					response.modifyTime = DateUtil.parseDate(json.getString("modifyTime"), DateUtil.newFormat("yyyy-MM-dd HH:mm:ss"));
				}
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
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// checked exception leaves without being wrapped or declared. The RuntimeException return
		// type exists only so callers can write throw rethrow(e) and the compiler sees that branch
		// end.
		throw (T) thrown;
	}
}
