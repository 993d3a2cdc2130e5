/*
 * Parses one page of a token-based sync into a SyncVEventListReponse. It reads code and summary
 * from the top level, then serverTime, syncToken, the next-page flag and the updated and deleted
 * entries from the "var" object. Both entry arrays run through JsonObjectParser with the inner
 * SyncScheduleSnapshootParser, which maps each element with Gson. A null input yields null, and
 * any exception is logged under TAG and rethrown wrapped in IllegalStateException.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import android.util.Log;

import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <Title> [获取 Token]快照表 </Title>
 */
public class SyncScheduleListByTokenParser extends
		AbstractJsonArrayParser<SyncVEventListReponse> {
	private final static String TAG = "SyncScheduleListByTokenParser";

	/**
	 * Parses a token-based sync page. Like the detail parsers, it throws on a malformed page, so
	 * no caller takes the new sync token with a list that was lost.
	 */
	@Override
	public SyncVEventListReponse parse(Object object) {
		JSONObject source = (JSONObject) object;
		SyncVEventListReponse syncScheduleListReponse = new SyncVEventListReponse();
		List<SyncVEventListReponse.SyncScheduleByTokenResponse> syncScheduleSnapshootResponsesUpdate = new ArrayList<>();
		List<SyncVEventListReponse.SyncScheduleByTokenResponse> syncScheduleSnapshootResponsesDelete = new ArrayList<>();
		// A null argument passes the cast and makes the method return null instead of a response,
		// so callers must check for it.
		if (source != null) {
			try {
				if (source.has("code")) {
					syncScheduleListReponse.code = source.getString("code");
				}
				if (source.has("summary")) {
					syncScheduleListReponse.summary = source.getString("summary");
				}
				if (source.optJSONObject("var") != null) {
					JSONObject varResponse = source.getJSONObject("var");
					if (varResponse.has("serverTime")) {
						syncScheduleListReponse.serverTime = varResponse.getString("serverTime");
					}
					if (varResponse.has("syncToken")) {
						syncScheduleListReponse.syncToken = varResponse.getString("syncToken");
					}
					if (varResponse.has("isHasNextPage")) {
						// isHasNextPage is kept as the raw int, and this parser does not decide
						// which values mean another page follows.
						syncScheduleListReponse.isHasNextPage = varResponse.getInt("isHasNextPage");
					}
					if (varResponse.has("updateCalendars")) {
						// A present but non-array "updateCalendars" makes getJSONArray throw, and
						// the catch below handles it.
						syncScheduleSnapshootResponsesUpdate.addAll(new JsonObjectParser<>(new SyncScheduleSnapshootParser()).parse(varResponse.getJSONArray("updateCalendars")));
					}
					if (varResponse.has("delCalendars")) {
						syncScheduleSnapshootResponsesDelete.addAll(new JsonObjectParser<>(new SyncScheduleSnapshootParser()).parse(varResponse.getJSONArray("delCalendars")));
					}
				}
			} catch (Exception e) {
				// The catch takes every Exception, including unchecked ones from the Gson element
				// parser, so callers only see IllegalStateException with the original as its
				// cause.
				Log.e(TAG,e.getMessage());
				throw new IllegalStateException(e);
			} finally {
				// Both lists are always non-null in a returned response.
				syncScheduleListReponse.updateCalendars = syncScheduleSnapshootResponsesUpdate;
				syncScheduleListReponse.delCalendars = syncScheduleSnapshootResponsesDelete;
			}
		} else {
			syncScheduleListReponse = null;
		}
		return syncScheduleListReponse;
	}

	class SyncScheduleSnapshootParser extends
			AbstractJsonArrayParser<SyncVEventListReponse.SyncScheduleByTokenResponse> {

		SyncScheduleSnapshootParser() {
		}

		@Override
		public SyncVEventListReponse.SyncScheduleByTokenResponse parse(Object object) {
			JSONObject source = (JSONObject) object;
			SyncVEventListReponse.SyncScheduleByTokenResponse syncScheduleSnapshootResponse = new SyncVEventListReponse.SyncScheduleByTokenResponse();
            Gson gson = new Gson();
            // Gson builds each SyncScheduleByTokenResponse by field-name matching, and its result
            // replaces the instance made above.
            syncScheduleSnapshootResponse = gson.fromJson(source.toString(), SyncVEventListReponse.SyncScheduleByTokenResponse.class);
			return syncScheduleSnapshootResponse;
		}
	}
}
