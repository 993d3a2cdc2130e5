/*
 * Parses one page of the online snapshot into a SyncScheduleListReponse. It reads code and summary
 * from the top level, then serverTime, the add, update and delete sum counts, the next-page flag
 * and the updated and deleted snapshot entries from "var". Each entry array goes through
 * JsonObjectParser with the inner SyncScheduleSnapshootParser, which maps elements with Gson. Both
 * entry lists start empty, so a page with neither key yields two empty lists.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import android.util.Log;

import cn.evledex.calendar.net.model.response.defaultCalendar.SyncScheduleListReponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <Title> 同步线上快照表 </Title>
 */
public class SyncScheduleListParser extends
		AbstractJsonArrayParser<SyncScheduleListReponse> {

	private final static String TAG = "SyncScheduleListParser";

	/**
	 * Parses a page of the online snapshot. A malformed page is logged and thrown, so no partial
	 * response comes back. The sum counts are copied as sent and never checked against the list sizes.
	 */
	@Override
	public SyncScheduleListReponse parse(Object object) {

		JSONObject source = (JSONObject) object;
		SyncScheduleListReponse syncScheduleListReponse = new SyncScheduleListReponse();
		List<SyncScheduleListReponse.SyncScheduleSnapshootResponse> syncScheduleSnapshootResponsesUpdate = new ArrayList<>();
		List<SyncScheduleListReponse.SyncScheduleSnapshootResponse> syncScheduleSnapshootResponsesDelete = new ArrayList<>();

		// With a null argument the method returns null, not an empty response.
		if (source != null) {
			try {
				if (source.has("code")) {
					syncScheduleListReponse.code = source.getString("code");
				}
				if (source.has("summary")) {
					syncScheduleListReponse.summary = source.getString("summary");
				}
				// A missing or non-object "var" leaves serverTime, the counts and the flag at
				// their defaults and both lists empty, without error.
				if (source.optJSONObject("var") != null) {
					JSONObject varResponse = source.getJSONObject("var");
					if (varResponse.has("serverTime")) {
						syncScheduleListReponse.serverTime = varResponse.getString("serverTime");
					}
					if (varResponse.has("addSumCount")) {
						// Each count uses getInt, so a value that cannot be read as an int throws
						// and fails the whole page.
						syncScheduleListReponse.addSumCount = varResponse.getInt("addSumCount");
					}
					if (varResponse.has("updateSumCount")) {
						syncScheduleListReponse.updateSumCount = varResponse.getInt("updateSumCount");
					}
					if (varResponse.has("delSumCount")) {
						syncScheduleListReponse.delSumCount = varResponse.getInt("delSumCount");
					}
					if (varResponse.has("isHasNextPage")) {
						syncScheduleListReponse.isHasNextPage = varResponse.getInt("isHasNextPage");
					}
					if (varResponse.has("updateCalendars")) {
						// Entries are appended in array order, and a non-array "updateCalendars"
						// throws from getJSONArray.
						syncScheduleSnapshootResponsesUpdate.addAll(new JsonObjectParser<>(new SyncScheduleSnapshootParser()).parse(varResponse.getJSONArray("updateCalendars")));
					}
					if (varResponse.has("delCalendars")) {
						syncScheduleSnapshootResponsesDelete.addAll(new JsonObjectParser<>(new SyncScheduleSnapshootParser()).parse(varResponse.getJSONArray("delCalendars")));
					}
				}
			} catch (Exception e) {
				// Every Exception is caught, including unchecked ones from Gson, and is rethrown
				// wrapped so the original stays available as the cause.
				Log.e(TAG, e.getMessage());
				throw new IllegalStateException(e);
			} finally {
				// Both snapshot lists are always non-null in a returned response.
				syncScheduleListReponse.syncScheduleSnapshootResponsesUpdate = syncScheduleSnapshootResponsesUpdate;
				syncScheduleListReponse.syncScheduleSnapshootResponsesDelete = syncScheduleSnapshootResponsesDelete;
			}
		} else {
			syncScheduleListReponse = null;
		}
		return syncScheduleListReponse;
	}

	/**
	 * Same shape as the token parser's inner class but targets SyncScheduleSnapshootResponse, and
	 * being non-static it needs an enclosing instance.
	 */
	class SyncScheduleSnapshootParser extends
			AbstractJsonArrayParser<SyncScheduleListReponse.SyncScheduleSnapshootResponse> {

		SyncScheduleSnapshootParser() {
		}

		@Override
		public SyncScheduleListReponse.SyncScheduleSnapshootResponse parse(Object object) {
			JSONObject source = (JSONObject) object;
			SyncScheduleListReponse.SyncScheduleSnapshootResponse syncScheduleSnapshootResponse = new SyncScheduleListReponse.SyncScheduleSnapshootResponse();
            Gson gson = new Gson();
            // Gson matches JSON keys to SyncScheduleSnapshootResponse field names and ignores keys
            // that have no matching field.
            syncScheduleSnapshootResponse = gson.fromJson(source.toString(), SyncScheduleListReponse.SyncScheduleSnapshootResponse.class);

			return syncScheduleSnapshootResponse;
		}
	}
}
