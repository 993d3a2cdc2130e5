/*
 * Maps the JSON reply for one calendar label onto GetLabelByIdResponse. Top-level code and summary
 * are read first. When var is an object, its scalar keys are copied one by one and the two
 * timestamps are converted to dates. The shareInfo array goes through JsonObjectParser to the
 * inner ShareInfoParser, which builds the ShareInfo items. Every key is optional, and a missing
 * one leaves the matching field at its default. A JSONException from a mistyped value escapes
 * unchecked via rethrow.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.GetLabelByIdResponse;
import cn.evledex.calendar.net.model.response.GetLabelByIdResponse.ShareInfo;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;
import cn.evledex.library.util.DateUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某一个日历标签的基本信息解析器
 */
public class GetLabelByIdParser extends
		AbstractJsonArrayParser<GetLabelByIdResponse> {
	private final static String TAG = "GetLabelByIdParser";

	@Override
	public GetLabelByIdResponse parse(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		GetLabelByIdResponse response = new GetLabelByIdResponse();
		List<ShareInfo> shareInfos = new ArrayList<ShareInfo>();

		try {
			if (jsonObject.has("code")) {
				response.code = jsonObject.getString("code");
			}
			if (jsonObject.has("summary")) {
				response.summary = jsonObject.getString("summary");
			}

			// Requiring var to be an object means that a reply whose var is absent or JSON null
			// still returns code and summary, with every label field left at its default.
			if (jsonObject.has("var") && jsonObject.optJSONObject("var") != null) {
				JSONObject var = jsonObject.getJSONObject("var");

				if (var.has("seqNo")) {
					response.seqNo = var.getString("seqNo");
				}
				if (var.has("uin")) {
					response.uin = var.getString("uin");
				}
				if (var.has("operatorUin")) {
					response.operatorUin = var.getString("operatorUin");
				}
				if (var.has("trueName")) {
					response.trueName = var.getString("trueName");
				}
				if (var.has("labelName")) {
					response.labelName = var.getString("labelName");
				}
				if (var.has("description")) {
					response.description = var.getString("description");
				}
				if (var.has("color")) {
					response.color = var.getString("color");
				}
				// isShare and isPublic are read with getInt, so a value such as 1 arrives as the
				// int 1, while a non-numeric value throws JSONException and aborts the whole
				// parse.
				if (var.has("isShare")) {
					response.isShare = var.getInt("isShare");
				}

				if (var.has("isPublic")) {
					response.isPublic = var.getInt("isPublic");
				}

				if (var.has("author")) {
					response.author = var.getString("author");
				}

				if (var.has("calendarCount")) {
					response.calendarCount = var.getInt("calendarCount");
				}
				// The six notify flags follow one pattern, with an SMS and an email flag for each
				// of the new, update and delete events, all read as ints.
				if (var.has("newCalendarSmsNotify")) {
					response.newCalendarSmsNotify = var
							.getInt("newCalendarSmsNotify");
				}
				if (var.has("newCalendarEmailNotify")) {
					response.newCalendarEmailNotify = var
							.getInt("newCalendarEmailNotify");
				}
				if (var.has("updateCalendarSmsNotify")) {
					response.updateCalendarSmsNotify = var
							.getInt("updateCalendarSmsNotify");
				}
				if (var.has("updateCalendarEmailNotify")) {
					response.updateCalendarEmailNotify = var
							.getInt("updateCalendarEmailNotify");
				}
				if (var.has("deleteCalendarSmsNotify")) {
					response.deleteCalendarSmsNotify = var
							.getInt("deleteCalendarSmsNotify");
				}
				if (var.has("deleteCalendarEmailNotify")) {
					response.deleteCalendarEmailNotify = var
							.getInt("deleteCalendarEmailNotify");
				}

				// Both timestamps arrive as text and go through DateUtil.parseDate with
				// the same DateUtil.DATE_FORMAT.
				if (var.has("createTime")) {
					response.createTime = DateUtil.parseDate(var.getString("createTime"), DateUtil.DATE_FORMAT);
				}

				if (var.has("modifyTime")) {
					response.modifyTime = DateUtil.parseDate(var.getString("modifyTime"), DateUtil.DATE_FORMAT);
				}

				// The array is passed whole to JsonObjectParser, and any Gson error from
				// ShareInfoParser is not a JSONException, so it propagates unchanged past the
				// catch.
				if (var.has("shareInfo")) {
					shareInfos.addAll(new JsonObjectParser<ShareInfo>(
							new ShareInfoParser()).parse(var
							.getJSONArray("shareInfo")));
				}

			}

		} catch (JSONException e) {
			throw GetLabelByIdParser.<RuntimeException>rethrow(e);
		}
		// The list is assigned even when shareInfo was absent, so callers that get a response see
		// an empty list rather than null.
		if (shareInfos != null) {
			response.shareInfo = shareInfos;
		}

		return response;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// 解析查询结果每一项子项
	class ShareInfoParser extends AbstractJsonArrayParser<ShareInfo> {

		@Override
		public ShareInfo parse(Object object) {
			JSONObject jsonObject = (JSONObject) object;
			ShareInfo shareInfo = new ShareInfo();
			Gson gson = new Gson();
			// The element's JSON text is passed to fromJson with ShareInfo.class, and that result is
			// what is returned.
			return gson.fromJson(jsonObject.toString(), ShareInfo.class);
		}
	}
}
