/*
 * Builds a CalendarDetailResponse from a calendar-detail reply. Code and summary come from the top
 * level. The nested var object is then read twice: once field by field into a CalendarDetailVar,
 * and once for its inviteInfo array, whose elements are mapped by Gson. A JSONException anywhere,
 * including inside the detail inner parser, is rethrown unwrapped, and no response is returned.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse.CalendarDetailVar;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse.InviteInfoVar;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历详情解析类
 */
public class CalendarDetailParser extends AbstractJsonArrayParser<CalendarDetailResponse> {
	private static final String TAG = CalendarDetailParser.class.getSimpleName();


	@Override
	public CalendarDetailResponse parse(Object object) {
		try {
			JSONObject json = (JSONObject) object;
			CalendarDetailResponse response = new CalendarDetailResponse();
			
			// Both holders start empty, so the response carries an empty detail and an empty list
			// even when var is absent.
			CalendarDetailVar calendardetailVar = new CalendarDetailVar();
			List<InviteInfoVar> vars = new ArrayList<InviteInfoVar>();
			if (json.has("code")) {
				response.code = json.getString("code");
			}
			if (json.has("summary")) {
				response.summary = json.getString("summary");
			}
			if (json.has("var") && json.optJSONObject("var") != null) {
				// From here json points at var, so the detail parser and the inviteInfo lookup
				// both read the nested object, not the top-level reply.
				json = json.getJSONObject("var");
				
				// CalendarDetailVarParser is a non-static inner class, so it is created against
				// this outer parser instance.
				calendardetailVar = new CalendarDetailVarParser().parse(json);

				if (json.has("inviteInfo")) {
					// The whole inviteInfo array is parsed before addAll, so a failure adds no
					// invitees. getJSONArray throws if inviteInfo is present but not an array, and
					// that aborts the entire parse.
					vars.addAll(new JsonObjectParser<InviteInfoVar>(new InviteInfoVarParser()).parse(json.getJSONArray("inviteInfo")));
				}
			}
			if (calendardetailVar != null) {
				response.calendarDetailVar = calendardetailVar;
			}
			if (vars != null) {
				response.vars = vars; 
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
		throw (T) thrown;
	}
	

	/**
	 * 日历详情解析类内部类
	 */
	class CalendarDetailVarParser extends AbstractJsonArrayParser<CalendarDetailVar> {
		
		@Override
		public CalendarDetailVar parse(Object object) {
			try {
				JSONObject json = (JSONObject) object;
				// Each key is copied only when present, so absent keys keep the CalendarDetailVar
				// defaults. The first value that cannot be read stops the whole detail.
				CalendarDetailVar calendardetailVar = new CalendarDetailVar();
				// The sequence number is read from the lowercase key seqno here, unlike seqNo in
				// the add-calendar reply.
				if (json.has("seqno")) {
					calendardetailVar.seqNo = json.getString("seqno");
				}
				if (json.has("isInvitedCalendar")) {
					// Flag-like fields such as this one go through getInt, which throws
					// JSONException when the value cannot be read as a number. Text fields use
					// getString.
					calendardetailVar.isInvitedCalendar = json.getInt("isInvitedCalendar");
				}
				if (json.has("isSharedCalendar")) {
					calendardetailVar.isSharedCalendar = json.getInt("isSharedCalendar");
				}
				if (json.has("isSubCalendar")) {
					calendardetailVar.isSubCalendar = json.getInt("isSubCalendar");
				}
				if (json.has("labelId")) {
					calendardetailVar.labelId = json.getString("labelId");
				}
				if (json.has("labelName")) {
					calendardetailVar.labelName = json.getString("labelName");
				}
				if (json.has("color")) {
					calendardetailVar.color = json.getString("color");
				}
				if (json.has("uin")) {
					calendardetailVar.uin = json.getString("uin");
				}
				if (json.has("operatorUin")) {
					calendardetailVar.operatorUin = json.getString("operatorUin");
				}
				if (json.has("trueName")) {
					calendardetailVar.trueName = json.getString("trueName");
				}
				if (json.has("serviceId")) {
					calendardetailVar.serviceId = json.getString("serviceId");
				}
				if (json.has("spsId")) {
					calendardetailVar.spsId = json.getString("spsId");
				}
				if (json.has("title")) {
					calendardetailVar.title = json.getString("title");
				}
				if (json.has("content")) {
					calendardetailVar.content = json.getString("content");
				}
				if (json.has("site")) {
					calendardetailVar.site = json.getString("site");
				}
				if (json.has("startDate")) {
					calendardetailVar.startDate = json.getString("startDate");
				}
				if (json.has("endDate")) {
					calendardetailVar.endDate = json.getString("endDate");
				}
				if (json.has("startTime")) {
					calendardetailVar.startTime = json.getString("startTime");
				}
				if (json.has("endTime")) {
					calendardetailVar.endTime = json.getString("endTime");
				}
				if (json.has("dateDescript")) {
					calendardetailVar.dateDescript = json.getString("dateDescript");
				}
				if (json.has("status")) {
					calendardetailVar.status = json.getString("status");
				}
				if (json.has("recMySms")) {
					calendardetailVar.recMySms = json.getInt("recMySms");
				}
				if (json.has("recMyEmail")) {
					calendardetailVar.recMyEmail = json.getInt("recMyEmail");
				}
				if (json.has("recMobile")) {
					calendardetailVar.recMobile = json.getString("recMobile");
				}
				if (json.has("recEmail")) {
					calendardetailVar.recEmail = json.getString("recEmail");
				}
				if (json.has("enable")) {
					calendardetailVar.enable = json.getInt("enable");
				}
				if (json.has("comeFrom")) {
					calendardetailVar.comeFrom = json.getString("comeFrom");
				}
				if (json.has("calendarType")) {
					calendardetailVar.calendarType = json.getString("calendarType");
				}
				if (json.has("dateFlag")) {
					calendardetailVar.dateFlag = json.getString("dateFlag");
				}
				if (json.has("endDateFlag")) {
					calendardetailVar.endDateFlag = json.getString("endDateFlag");
				}
				if (json.has("nextSendDate")) {
					calendardetailVar.nextSendDate = json.getString("nextSendDate");
				}
				if (json.has("sendTime")) {
					calendardetailVar.sendTime = json.getString("sendTime");
				}
				if (json.has("beforeType")) {
					calendardetailVar.beforeType = json.getInt("beforeType");
				}
				if (json.has("beforeTime")) {
					calendardetailVar.beforeTime = json.getString("beforeTime");
				}
				if (json.has("sendInterval")) {
					calendardetailVar.sendInterval = json.getInt("sendInterval");
				}
				if (json.has("eachTime")) {
					calendardetailVar.eachTime = json.getString("eachTime");
				}
				if (json.has("modifyTime")) {
					calendardetailVar.modifyTime = json.getString("modifyTime");
				}
				return calendardetailVar;
			} catch (JSONException e) {
				// The unwrapped JSONException reaches CalendarDetailParser.parse, whose own catch
				// rethrows it again.
				throw rethrow(e);
			}
		}

	}
	
	
	class InviteInfoVarParser extends AbstractJsonArrayParser<InviteInfoVar> {
		
		@Override
		public InviteInfoVar parse(Object object) {
			JSONObject json = (JSONObject) object;
			InviteInfoVar vars = new InviteInfoVar();
			
			com.google.gson.Gson gson2 = new com.google.gson.Gson(); 
			// Serializes the org.json object back to text and lets Gson fill a new InviteInfoVar
			// by matching keys to field names. This replaces the instance built just above, and a
			// new Gson is created for every element.
			vars =  gson2.fromJson(json.toString(), InviteInfoVar.class); 
			
			return vars;
		}

	}
}
