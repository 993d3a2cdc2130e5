/*
 * Turns a message list reply into a MessageListResponse holding code, summary, a total count and
 * the list of messages. The top-level fields are read first. When var is an object, its count and
 * its table array are read, and each table element becomes a MessageVar through JsonObjectParser
 * and the Gson-based MessageVarParser. A missing or non-object var skips that block instead of
 * returning early, so vars is still set.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.MessageListResponse;
import cn.evledex.calendar.net.model.response.MessageListResponse.MessageVar;
import cn.evledex.library.parser.json.JsonObjectParser;
import cn.evledex.library.parser.json.JsonParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个分块的消息列表解析类。
 */
public class MessageListParser extends JsonParser<MessageListResponse> {
    private static final String TAG = MessageListParser.class.getSimpleName();

    @Override
    public MessageListResponse parse(Object jsonObj) {
        JSONObject jsonObject = (JSONObject)jsonObj;
        MessageListResponse msgListResponse = new MessageListResponse();
        // Created before any reading, so on a normal return vars holds a list, empty when var or
        // table is missing.
        List<MessageVar> msgVarList = new ArrayList<MessageVar>();
        try {
            if (jsonObject.has("code")) {
                msgListResponse.code = jsonObject.getString("code");
            } 
            if (jsonObject.has("summary")) {
                msgListResponse.summary = jsonObject.getString("summary"); 
            } 
             
            if (jsonObject.has("var") && jsonObject.optJSONObject("var") != null) {
                JSONObject jo = jsonObject.getJSONObject("var");
                if (jo.has("count")) {
                    msgListResponse.count = jo.getInt("count");
                }
                if (jo.has("table")) {
                    // getJSONArray throws if table exists but is not an array, and that
                    // JSONException leaves parse through sneakyThrow.
                    msgVarList.addAll(new JsonObjectParser<MessageVar>(new MessageVarParser()).parse(jo.getJSONArray("table")));
                }
            }
            if(msgVarList != null){
            	msgListResponse.vars = msgVarList;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return msgListResponse;
    }

    /** Rethrows the exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }

    /**
     * 获取抽象的消息数据
     */
    private class MessageVarParser extends JsonParser<MessageVar> {

        /**
         * The element is passed to fromJson as text together with the MessageVar class.
         */
        @Override
        public MessageVar parse(Object jsonObj) {
            JSONObject jsonObject = (JSONObject) jsonObj;
            MessageVar msgVar = new MessageVar();
            // Gson's result replaces the instance made above; keys with no matching MessageVar
            // field are ignored.
            msgVar = new Gson().fromJson(jsonObject.toString(), MessageVar.class);
            return msgVar;
        }
    }
}
