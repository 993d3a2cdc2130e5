/*
 * Reads a message detail reply into a MessageDetailResponse. The top-level code, errorCode and
 * summary are read first. The nested var object then supplies the type and a calendar or label
 * body, both stored in the single var field. CalendarVarParser copies each calendar field by hand,
 * derives start and end values with DateUtil, and passes the conflict list to JsonObjectParser
 * with ConflictVarParser. LabelVarParser and ConflictVarParser instead give the whole element to
 * Gson. JSON type errors surface unchanged through sneakyThrow.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.MessageDetailResponse;
import cn.evledex.calendar.net.model.response.MessageDetailResponse.CalendarVar;
import cn.evledex.calendar.net.model.response.MessageDetailResponse.CalendarVar.ConflictVar;
import cn.evledex.calendar.net.model.response.MessageDetailResponse.LabelVar;
import cn.evledex.library.parser.json.JsonObjectParser;
import cn.evledex.library.parser.json.JsonParser;
import cn.evledex.library.util.DateUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析WEB接口，消息详情。
 * <p>
 * 只解析日程消息（calendar）和便签消息（label）的消息体，其他类型暂不处理。
 * </p>
 */
public class MessageDetailParser extends JsonParser<MessageDetailResponse> {
    private static final String TAG = MessageDetailParser.class.getSimpleName();

    @Override
    public MessageDetailResponse parse(Object jsonObj) {
        JSONObject jsonObject = (JSONObject)jsonObj;
        MessageDetailResponse msgDetailResponse = new MessageDetailResponse();
        try {
            if (jsonObject.has("code")) { 
                msgDetailResponse.code = jsonObject.getString("code"); 
            } 
            if (jsonObject.has("errorCode")) { 
                msgDetailResponse.errorCode = jsonObject.getInt("errorCode"); 
            } 
            if (jsonObject.has("summary")) {
                msgDetailResponse.summary = jsonObject.getString("summary"); 
            } 
            // A var that is absent or not an object returns with only the top-level fields set, so
            // type and var stay at their defaults.
            if (!jsonObject.has("var") || jsonObject.optJSONObject("var") == null) {
                return msgDetailResponse; 
            }
            JSONObject jo = jsonObject.getJSONObject("var");
            if (jo.has("type")) {
                // getInt accepts a number or a numeric string; any other value throws.
                msgDetailResponse.type = jo.getInt("type");
            }
            if (jo.has("calendar")) { 
                msgDetailResponse.var = new CalendarVarParser().parse(jo.getJSONObject("calendar")); 
            }
            if (jo.has("label")) { 
                // When var holds both calendar and label, the label is parsed second and replaces
                // the calendar result in msgDetailResponse.var.
                msgDetailResponse.var = new LabelVarParser().parse(jo.getJSONObject("label")); 
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return msgDetailResponse;
    }

    /** Rethrows the exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }

    /**
     * 解析日程数据
     */
    private class CalendarVarParser extends JsonParser<CalendarVar> {

        @Override
        public CalendarVar parse(Object jsonObj) {
            JSONObject jsonObject = (JSONObject)jsonObj;
            CalendarVar calendarVar = new CalendarVar();
            // Starting from an empty list means a calendar without conflictList still gets an
            // empty conflictVars rather than its default.
            List<ConflictVar> conflictVars = new ArrayList<ConflictVar>();
            try {
                if (jsonObject.has("seqno")) { 
                    calendarVar.seqno = jsonObject.getString("seqno"); 
                } 
                if (jsonObject.has("title")) {
                    calendarVar.title = jsonObject.getString("title"); 
                } 
                if (jsonObject.has("content")) {
                    calendarVar.content = jsonObject.getString("content"); 
                } 
                if (jsonObject.has("startDate")) {
                    calendarVar.startDate = jsonObject.getString("startDate"); 
                } 
                if (jsonObject.has("startTime")) {
                    calendarVar.startTime = jsonObject.getString("startTime"); 
                } 
                if (jsonObject.has("endDate")) {
                    calendarVar.endDate = jsonObject.getString("endDate"); 
                } 
                if (jsonObject.has("endTime")) {
                    calendarVar.endTime = jsonObject.getString("endTime"); 
                } 
                // These two lines must come after the four reads above, since they pair startDate
                // with startTime and endDate with endTime; a key missing from the JSON leaves its
                // field at the CalendarVar default when it is passed to DateUtil.
                calendarVar.dtstart = DateUtil.parseDateAndOffset(calendarVar.startDate,calendarVar.startTime); 
                calendarVar.dtend = DateUtil.parseDateAndOffset(calendarVar.endDate,calendarVar.endTime); 
                if (jsonObject.has("site")) {
                    calendarVar.site = jsonObject.getString("site"); 
                } 
                if (jsonObject.has("status")) {
                    // status goes through getInt, so a non-numeric value throws and ends the whole
                    // parse.
                    calendarVar.status = jsonObject.getInt("status"); 
                } 
                if (jsonObject.has("uin")) {
                    calendarVar.uin = jsonObject.getString("uin"); 
                } 
                if (jsonObject.has("conflictList")) {
                    // JsonObjectParser wraps ConflictVarParser to turn the conflictList array into
                    // ConflictVar objects that are appended here; getJSONArray throws if
                    // conflictList is present but is not an array.
                    conflictVars.addAll(new JsonObjectParser<ConflictVar>(new ConflictVarParser()).parse(jsonObject.getJSONArray("conflictList")));
                }
                if(conflictVars != null){
                    calendarVar.conflictVars = conflictVars;
                }
                if (jsonObject.has("calendarType")) {
                    calendarVar.calendarType = jsonObject.getString("calendarType"); 
                } 
            } catch (JSONException e) {
                // The outer class's private sneakyThrow is reachable here because this is an inner
                // class.
                throw sneakyThrow(e);
            }
            return calendarVar;
        }
        
        /**
         * Declared inside CalendarVarParser, so each instance is tied to the CalendarVarParser
         * that creates it.
         */
        public class ConflictVarParser extends JsonParser<ConflictVar> {

            /**
             * The element is turned back into text because fromJson is called with a String and a
             * target class.
             */
            @Override
            public ConflictVar parse(Object jsonObj) {
                JSONObject jsonObject = (JSONObject) jsonObj;
                ConflictVar conflictVar = new ConflictVar();
                // Gson builds a new ConflictVar from the text, which replaces the instance made on
                // the line above; JSON keys are matched to field names by default, and keys with
                // no matching field are ignored.
                conflictVar = new Gson().fromJson(jsonObject.toString(), ConflictVar.class);
                return conflictVar;
            }
        }
    }
    
    /**
     * 解析便签相关数据
     */
    private class LabelVarParser extends JsonParser<LabelVar> {

        @Override
        public LabelVar parse(Object jsonObj) {
            JSONObject jsonObject = (JSONObject) jsonObj;
            LabelVar labelVar = new LabelVar();
            // The element's text is passed to fromJson with the LabelVar class, and the result
            // replaces the object made above; unmatched keys are ignored and absent keys leave
            // Gson's defaults.
            labelVar = new Gson().fromJson(jsonObject.toString(), LabelVar.class);
            return labelVar;
        }
    }
}
