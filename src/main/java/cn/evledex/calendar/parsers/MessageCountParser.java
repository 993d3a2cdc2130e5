/*
 * Builds a MessageCountResponse from a count reply: code and summary are read from the top level,
 * and count is read from the nested var object when var is an object. Missing keys leave the
 * matching fields at their defaults, and a wrongly typed value raises a JSONException that leaves
 * parse unchanged through sneakyThrow.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.MessageCountResponse;
import cn.evledex.library.parser.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个分块的消息数量解析类。
 */
public class MessageCountParser extends JsonParser<MessageCountResponse> {
    private static final String TAG = MessageCountParser.class.getSimpleName();

    @Override
    public MessageCountResponse parse(Object jsonObj) {
        JSONObject jsonObject = (JSONObject)jsonObj;
        MessageCountResponse msgCountResponse = new MessageCountResponse();
        try {
            if (jsonObject.has("code")) { 
                msgCountResponse.code = jsonObject.getString("code"); 
            } 
            if (jsonObject.has("summary")) {
                msgCountResponse.summary = jsonObject.getString("summary"); 
            } 
            // A var that is absent or not an object returns early, with count left at its default.
            if (!jsonObject.has("var") || jsonObject.optJSONObject("var") == null) {
                return msgCountResponse; 
            }
            JSONObject jo = jsonObject.getJSONObject("var");
            if (jo.has("count")) {
                // getInt accepts a number or a numeric string; any other value throws.
                msgCountResponse.count = jo.getInt("count");
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return msgCountResponse;
    }

    /** Rethrows the exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }
}
