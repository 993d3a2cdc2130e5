/*
 * Reads the reply to a calendar operation, copying only the top-level code and summary into an
 * OperateCalendarResponse; no var content is read. Missing keys leave the fields at their
 * defaults. A JSONException raised while reading propagates unchanged through sneakyThrow.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.library.parser.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程操作的响应。
 */
public class OperateCalendarParser extends JsonParser<OperateCalendarResponse> {
    private static final String TAG = OperateCalendarParser.class.getSimpleName();

    @Override
    public OperateCalendarResponse parse(Object jsonObj) {
        // The cast throws ClassCastException if the caller passes anything other than a
        // JSONObject.
        JSONObject jsonObject = (JSONObject)jsonObj;
        OperateCalendarResponse operateCalendarResponse = new OperateCalendarResponse();
        try {
            if (jsonObject.has("code")) {
                operateCalendarResponse.code = jsonObject.getString("code");
            }
            if (jsonObject.has("summary")) {
                operateCalendarResponse.summary = jsonObject.getString("summary");
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return operateCalendarResponse;
    }

    /** Rethrows the exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }
}
