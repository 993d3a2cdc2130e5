/*
 * Parses a square search reply into a LabelsSearchResponse. Code and summary are read from the top
 * level, and labelSearchVars from the var.table array, each row mapped to a LabelSearchVar with
 * Gson. Errors are logged, and whatever was parsed before the failure is returned. A null input
 * returns null.
 */
package cn.evledex.calendar.parsers;

import android.util.Log;

import cn.evledex.calendar.net.model.response.LabelsSearchResponse;
import cn.evledex.calendar.net.model.response.LabelsSearchResponse.LabelSearchVar;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广场日历搜索结果解析类
 */
public class CalendarSquareSearchParser extends AbstractJsonArrayParser<LabelsSearchResponse> {
	
	private static final String TAG = "CalendarSquareSearchParser";

	@Override
	public LabelsSearchResponse parse(Object object) {
		JSONObject json = (JSONObject) object;
		LabelsSearchResponse response = new LabelsSearchResponse();
		List<LabelSearchVar> labelSearchVars = new ArrayList<LabelSearchVar>();
		if (json != null) {
			try {
				if (json.has("code")) {
					response.code = json.getString("code");
				}
				if (json.has("summary")) {
					response.summary = json.getString("summary");
				}
				// optJSONObject returns null for a missing or non-object var, so such replies
				// yield only code, summary and an empty list.
				if (json.optJSONObject("var") != null) {
					json = json.getJSONObject("var");
					if (json.has("count")) {
					}
					if (json.has("table")) {
						labelSearchVars.addAll(new JsonObjectParser<LabelSearchVar>(new LabelSearchVarParse()).parse(
								json.getJSONArray("table")));
					}
				}
			} catch (Exception e) {
				// No exception leaves this method; a failure in the table leaves labelSearchVars
				// empty.
				Log.e(TAG, e.getMessage());
			}
			
			// Assigned on every non-null path, even after a caught exception.
			response.labelSearchVars = labelSearchVars;
		} else {
			response =  null;
		}
		return response;
	}


	final class LabelSearchVarParse extends AbstractJsonArrayParser<LabelSearchVar> {
		@Override
		public LabelSearchVar parse(Object object) {
			JSONObject json = (JSONObject) object;
			LabelSearchVar vars = new LabelSearchVar();
			com.google.gson.Gson gson2 = new com.google.gson.Gson();
			// Each row is rebuilt from its JSON text by a new Gson, matching keys to
			// LabelSearchVar field names.
			vars = gson2.fromJson(json.toString(), LabelSearchVar.class);

			return vars;
		}

	}
}
