/*
 * Parses the reply to a calendar update into an UpdateCalendarResponse. Code and summary come from
 * the top level. When var is an object, its modifyTime text is converted to a long by
 * DateUtil.parseDate; without an object var the method returns after the top-level fields.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.UpdateCalendarResponse;
import cn.evledex.library.parser.json.JsonParser;
import cn.evledex.library.util.DateUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新日程的响应，包含修改时间。
 */
public class UpdateCalendarParser extends JsonParser<UpdateCalendarResponse> {
    private static final String TAG = UpdateCalendarParser.class.getSimpleName();

    @Override
    public UpdateCalendarResponse parse(Object jsonObj) {
        JSONObject jsonObject = (JSONObject)jsonObj;
        UpdateCalendarResponse updateCalendarResponse = new UpdateCalendarResponse();
        try {
            if (jsonObject.has("code")) { 
                updateCalendarResponse.code = jsonObject.getString("code"); 
            } 
            if (jsonObject.has("summary")) {
                updateCalendarResponse.summary = jsonObject.getString("summary"); 
            } 
            if (!jsonObject.has("var") || jsonObject.optJSONObject("var") == null) {
                return updateCalendarResponse; 
            } 
            JSONObject jo = jsonObject.getJSONObject("var");
            if (jo.has("modifyTime")) {
                // modifyTime is read as a string and parsed with the yyyy-MM-dd HH:mm:ss pattern,
                // four-digit year first and a 24-hour clock, using a format object made new on
                // each call.
                long modifyTime=DateUtil.parseDate(jo.getString("modifyTime"), DateUtil.newFormat("yyyy-MM-dd HH:mm:ss"));
                updateCalendarResponse.modifyTime=modifyTime;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return updateCalendarResponse;
    }

    /** Rethrows the exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }
}
