/*
 * Parses the list of received subscription invites into InviteMessageResponse. From the var object
 * it takes count and the data array. JsonObjectParser feeds each data element to the inner
 * LabelVarParser, which maps it with Gson onto InviteMessageVar, and the results become
 * response.vars. A JSONException escapes unchecked through rethrow.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.InviteMessageResponse;
import cn.evledex.calendar.net.model.response.InviteMessageResponse.InviteMessageVar;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收到的订阅邀请列表解析器
 */
public class InviteMessageParser extends
		AbstractJsonArrayParser<InviteMessageResponse> {
	private final static String TAG = "InviteMessageParser";

	@Override
	public InviteMessageResponse parse(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		InviteMessageResponse response = new InviteMessageResponse();
		// 创建变量列表
		List<InviteMessageVar> vars = new ArrayList<InviteMessageVar>();
		try {
			if (jsonObject.has("code")) {
				response.code = jsonObject.getString("code");
			}
			if (jsonObject.has("summary")) {
				response.summary = jsonObject.getString("summary");
			}

			if (jsonObject.has("var") && jsonObject.optJSONObject("var") != null) {

				JSONObject var = jsonObject.getJSONObject("var");

				// count is copied as sent and is never compared with the number of data elements
				// parsed.
				if (var.has("count")) {
					response.count = var.getInt("count");
				}
				if (var.has("data")) {
					// A Gson mapping error here is not a JSONException, so it bypasses the catch
					// and propagates.
					vars.addAll(new JsonObjectParser<InviteMessageVar>(
							new LabelVarParser()).parse(var
							.getJSONArray("data")));
				}
			}
		} catch (JSONException e) {
			throw InviteMessageParser.<RuntimeException>rethrow(e);
		}
		// vars is assigned even when data is absent, giving callers an empty list instead of null.
		if (vars != null) {
			response.vars = vars;
		}
		return response;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// 解析查询结果每一项子项
	class LabelVarParser extends AbstractJsonArrayParser<InviteMessageVar> {

		@Override
		public InviteMessageVar parse(Object object) {
			JSONObject jsonObject = (JSONObject) object;
			InviteMessageVar var = new InviteMessageVar();
			Gson gson = new Gson();
			return gson.fromJson(jsonObject.toString(), InviteMessageVar.class);
		}
	}
}
