/*
 * Collects every label group in the reply into one flat list on LabelsResponse. Each of the four
 * arrays under var is parsed by its own LabelVarParser, which maps the elements with Gson and
 * stamps each one with a group number. Callers therefore tell the groups apart by calendarType
 * rather than by position. A JSONException escapes unchecked through rethrow.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.LabelsResponse;
import cn.evledex.calendar.net.model.response.LabelsResponse.LabelVar;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签的获取解析器
 */
public class LabelsParser extends AbstractJsonArrayParser<LabelsResponse> {
	private final static String TAG = "LabelsParser";

	@Override
	public LabelsResponse parse(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		LabelsResponse response = new LabelsResponse();
		// 创建变量列表
		List<LabelVar> labels = new ArrayList<LabelVar>();
		try {
			if (jsonObject.has("code")) {
				response.code = jsonObject.getString("code");
			}
			if (jsonObject.has("summary")) {
				response.summary = jsonObject.getString("summary");
			}

			if (jsonObject.has("var") && jsonObject.optJSONObject("var") != null) {

				JSONObject var = jsonObject.getJSONObject("var");

				// Groups are appended in a fixed order, with sysLabels as 1, userLabels as 2,
				// shareLabels as 3 and subscribedLabels as 4. With two system labels and one user
				// label, the list holds three items whose calendarTypes are 1, 1 and 2.
				if (var.has("sysLabels")) {
					labels.addAll(new JsonObjectParser<LabelVar>(
							new LabelVarParser(1)).parse(var
							.getJSONArray("sysLabels")));
				}
				if (var.has("userLabels")) {
					labels.addAll(new JsonObjectParser<LabelVar>(
							new LabelVarParser(2)).parse(var
							.getJSONArray("userLabels")));
				}
				if (var.has("shareLabels")) {
					labels.addAll(new JsonObjectParser<LabelVar>(
							new LabelVarParser(3)).parse(var
							.getJSONArray("shareLabels")));
				}
				if (var.has("subscribedLabels")) {
					labels.addAll(new JsonObjectParser<LabelVar>(
							new LabelVarParser(4)).parse(var
							.getJSONArray("subscribedLabels")));
				}
			}
		} catch (JSONException e) {
			throw LabelsParser.<RuntimeException>rethrow(e);
		}
		// Assigned even when var held no groups, so the list is empty rather than null.
		if (labels != null) {
			response.labels = labels;
		}
		return response;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// 解析查询结果每一项子项
	class LabelVarParser extends AbstractJsonArrayParser<LabelVar> {
		/**
		 * Group number given at construction, copied onto every LabelVar this instance returns and
		 * overriding any calendarType key in the element.
		 */
		private int calendarType;

		public LabelVarParser(int calendarType) {
			this.calendarType = calendarType;
		}

		@Override
		public LabelVar parse(Object object) {
			JSONObject jsonObject = (JSONObject) object;
			LabelVar labelVar = new LabelVar();
			Gson gson = new Gson();
			labelVar = gson
					.fromJson(jsonObject.toString(), LabelVar.class);
			// Set after fromJson returns, so the group number replaces whatever it left in
			// calendarType.
			labelVar.calendarType = calendarType;
			return labelVar;
		}
	}
}
