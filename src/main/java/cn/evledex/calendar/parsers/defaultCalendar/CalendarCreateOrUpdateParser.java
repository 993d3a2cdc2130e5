/*
 * Turns the JSON reply to a label create-or-update request into a CalendarCreateOrUpdateResponse.
 * It copies code and summary from the top level, and labelId and gid from the nested "var" object.
 * An absent key leaves its field at the response's default, and a JSONException raised while
 * reading is rethrown unchanged.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarCreateOrUpdateResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <Title> [创建 or 更新]类别 </Title>
 */
public class CalendarCreateOrUpdateParser extends AbstractJsonArrayParser<CalendarCreateOrUpdateResponse> {

    @Override
    public CalendarCreateOrUpdateResponse parse(Object object) {
        try {
            JSONObject source = (JSONObject) object;
            CalendarCreateOrUpdateResponse response = new CalendarCreateOrUpdateResponse();
            if (source.has("code")) {
                response.code = source.getString("code");
            }
            if (source.has("summary")) {
                response.summary = source.getString("summary");
            }
            // optJSONObject returns null when "var" is missing or is not an object, so either case
            // skips labelId and gid instead of failing.
            if (source.has("var") && source.optJSONObject("var") != null) {
                JSONObject varResponse = source.getJSONObject("var");
                if (varResponse.has("labelId")) {
                    response.labelId = varResponse.getInt("labelId");
                }
                if (varResponse.has("gid")) {
                    response.gid = varResponse.getString("gid");
                }
            }
            return response;
        } catch (JSONException e) {
            // sneakyThrow's type parameter is inferred as RuntimeException here, so the
            // JSONException leaves parse with no throws clause.
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
