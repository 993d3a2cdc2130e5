/*
 * Parses a schedule-detail sync reply, whose "var" is an array of events, into a
 * VEventDetailReponse. Each array element is read key by key into a ScheduleDetailResponse. Its
 * nested "valarms" and "inviteInfos" arrays go through JsonObjectParser with the inner
 * ValarmsParser and InviteInfoParser, which map single elements with Gson. Only the first alarm of
 * each event is kept, finished events are appended in array order to scheduleDetailLists, and a
 * JSONException anywhere is rethrown unchanged.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <Title> 日程详细信息 </Title>
 */
public class SyncScheduleDetailParser extends AbstractJsonArrayParser<VEventDetailReponse> {

	@Override
	public VEventDetailReponse parse(Object object) {
		try {
			JSONObject source = (JSONObject) object;
			VEventDetailReponse vEventDetailReponse = new VEventDetailReponse();
			List<VEventDetailReponse.ScheduleDetailResponse> scheduleDetailResponses = new ArrayList<>();
			if (source.has("code")) {
				vEventDetailReponse.code = source.getString("code");
			}
			if (source.has("summary")) {
				vEventDetailReponse.summary = source.getString("summary");
			}
			// Here "var" must be a JSON array. When it is absent or an object, scheduleDetailLists
			// is never assigned and keeps the response's default.
			if (source.has("var") && source.optJSONArray("var") != null) {
				JSONArray varArry = source.getJSONArray("var");
				for (int i = 0; i < varArry.length(); i++) {
					// An element that is not a JSON object raises ClassCastException, which the
					// JSONException catch does not handle.
					JSONObject varResponse = (JSONObject) varArry.get(i);
					VEventDetailReponse.ScheduleDetailResponse scheduleDetailResponse = new VEventDetailReponse.ScheduleDetailResponse();
					// Starts as an empty Valarm, so an event without alarms still gets a non-null
					// valarm.
					VEventDetailReponse.ScheduleDetailResponse.Valarm valarms = new VEventDetailReponse.ScheduleDetailResponse.Valarm();
					List<VEventDetailReponse.ScheduleDetailResponse.InviteInfo> inviteInfos = new ArrayList<>();
					if (varResponse.has("labelGid")) {
						scheduleDetailResponse.labelGid = varResponse.getString("labelGid");
					}
					if (varResponse.has("gid")) {
						scheduleDetailResponse.gid = varResponse.getString("gid");
					}
					if (varResponse.has("labelSeqNo")) {
						scheduleDetailResponse.labelSeqNo = varResponse.getString("labelSeqNo");
					}
					if (varResponse.has("seqNo")) {
						scheduleDetailResponse.seqNo = varResponse.getString("seqNo");
					}
					if (varResponse.has("title")) {
						scheduleDetailResponse.title = varResponse.getString("title");
					}
					if (varResponse.has("content")) {
						scheduleDetailResponse.content = varResponse.getString("content");
					}
					if (varResponse.has("location")) {
						scheduleDetailResponse.location = varResponse.getString("location");
					}
					if (varResponse.has("dtStart")) {
						scheduleDetailResponse.dtStart = varResponse.getString("dtStart");
					}
					if (varResponse.has("dtEnd")) {
						scheduleDetailResponse.dtEnd = varResponse.getString("dtEnd");
					}
					if (varResponse.has("freq")) {
						scheduleDetailResponse.freq = varResponse.getString("freq");
					}
					if (varResponse.has("until")) {
						scheduleDetailResponse.until = varResponse.getString("until");
					}
					// count, interval and sequence are read with getInt, so a value that cannot be
					// read as an int throws and aborts the whole reply, not just this event.
					if (varResponse.has("count")) {
						scheduleDetailResponse.count = varResponse.getInt("count");
					}
					if (varResponse.has("interval")) {
						scheduleDetailResponse.interval = varResponse.getInt("interval");
					}
					if (varResponse.has("dateFlag")) {
						scheduleDetailResponse.dateFlag = varResponse.getString("dateFlag");
					}
					if (varResponse.has("byday")) {
						scheduleDetailResponse.byday = varResponse.getString("byday");
					}
					if (varResponse.has("sequence")) {
						scheduleDetailResponse.sequence = varResponse.getInt("sequence");
					}
					if (varResponse.has("byMonthDay")) {
						scheduleDetailResponse.byMonthDay = varResponse.getString("byMonthDay");
					}
					if (varResponse.has("byYearDay")) {
						scheduleDetailResponse.byYearDay = varResponse.getString("byYearDay");
					}
					if (varResponse.has("byWeekNo")) {
						scheduleDetailResponse.byWeekNo = varResponse.getString("byWeekNo");
					}
					if (varResponse.has("byMonth")) {
						scheduleDetailResponse.byMonth = varResponse.getString("byMonth");
					}
					// calendarType and the isInvitedCalendar, isSharedCalendar, isSubCalendar and
					// allDay flags are stored as the ints sent, with no conversion here.
					if (varResponse.has("calendarType")) {
						scheduleDetailResponse.calendarType = varResponse.getInt("calendarType");
					}
					if (varResponse.has("isInvitedCalendar")) {
						scheduleDetailResponse.isInvitedCalendar = varResponse.getInt("isInvitedCalendar");
					}
					if (varResponse.has("isSharedCalendar")) {
						scheduleDetailResponse.isSharedCalendar = varResponse.getInt("isSharedCalendar");
					}
					if (varResponse.has("isSubCalendar")) {
						scheduleDetailResponse.isSubCalendar = varResponse.getInt("isSubCalendar");
					}
					if (varResponse.has("allDay")) {
						scheduleDetailResponse.allDay = varResponse.getInt("allDay");
					}
					if (varResponse.has("color")) {
						scheduleDetailResponse.color = varResponse.getString("color");
					}
					if (varResponse.has("rrule")) {
						scheduleDetailResponse.rrule = varResponse.getString("rrule");
					}
					if (varResponse.has("valarms")) {
						// getJSONArray throws if "valarms" is present but is not an array.
						List<VEventDetailReponse.ScheduleDetailResponse.Valarm> valarmes = new JsonObjectParser<>(new ValarmsParser()).parse(varResponse.getJSONArray("valarms"));
						// Only index 0 is used. With alarms [a, b], valarm becomes a and b is
						// dropped, while an empty array keeps the blank Valarm from above.
						if (valarmes != null && valarmes.size() > 0) {
							valarms = valarmes.get(0);
						}
					}
					if (varResponse.has("inviteInfos")) {
						// inviteInfos starts empty, so each event's list is non-null even when the
						// key is absent.
						inviteInfos.addAll(new JsonObjectParser<>(new InviteInfoParser()).parse(varResponse.getJSONArray("inviteInfos")));
					}
					scheduleDetailResponse.valarm = valarms;
					scheduleDetailResponse.inviteInfos = inviteInfos;
					scheduleDetailResponses.add(scheduleDetailResponse);
				}
				// An empty "var" array still assigns an empty, non-null list here.
				vEventDetailReponse.scheduleDetailLists = scheduleDetailResponses;
			}

			return vEventDetailReponse;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * A public, non-static inner class, so it can only be created through an instance of
	 * SyncScheduleDetailParser.
	 */
	public class InviteInfoParser extends AbstractJsonArrayParser<VEventDetailReponse.ScheduleDetailResponse.InviteInfo> {

		public InviteInfoParser() {
		}

		@Override
		public VEventDetailReponse.ScheduleDetailResponse.InviteInfo parse(Object object) {
			JSONObject source = (JSONObject) object;
			VEventDetailReponse.ScheduleDetailResponse.InviteInfo inviteInfo = new VEventDetailReponse.ScheduleDetailResponse.InviteInfo();
            Gson gson = new Gson();
            // Gson maps JSON keys to InviteInfo field names and ignores keys that have no matching
            // field.
            inviteInfo = gson.fromJson(source.toString(), VEventDetailReponse.ScheduleDetailResponse.InviteInfo.class);
			return inviteInfo;
		}
	}
	class ValarmsParser extends AbstractJsonArrayParser<VEventDetailReponse.ScheduleDetailResponse.Valarm> {

		ValarmsParser() {
		}

		@Override
		public VEventDetailReponse.ScheduleDetailResponse.Valarm parse(Object object) {
			JSONObject source = (JSONObject) object;
			VEventDetailReponse.ScheduleDetailResponse.Valarm valarm = new VEventDetailReponse.ScheduleDetailResponse.Valarm();
            Gson gson = new Gson();

            // A Gson failure here is unchecked, so it passes through the outer catch, which only
            // handles JSONException.
            valarm = gson.fromJson(source.toString(), VEventDetailReponse.ScheduleDetailResponse.Valarm.class);

			return valarm;
		}
	}
}
