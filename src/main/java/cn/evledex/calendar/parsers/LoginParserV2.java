/*
 * Turns a login reply, already read into a JSONObject, into a LoginResponse. The top-level code is
 * copied first, and if there is no nested var object the response is returned with only that field
 * set. Otherwise the session id, user number and email are read from var, along with a
 * pipe-separated string that fills three URL fields by position. A JSONException raised while
 * reading leaves parse unchanged through sneakyThrow rather than being wrapped.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.parser.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 邮箱登录。 
 */ 
public class LoginParserV2 extends JsonParser<LoginResponse> { 
    private static final String TAG = LoginParserV2.class.getSimpleName(); 
    @Override 
    public LoginResponse parse(Object jsonObj) { 
        JSONObject jsonObject = (JSONObject)jsonObj; 
        LoginResponse loginResponse = new LoginResponse(); 
        try { 
            if (jsonObject.has("code")) { 
                loginResponse.code = jsonObject.getString("code"); 
            } 
            // optJSONObject returns null when var exists but is not an object, for example a
            // string or JSON null, so that case also ends parsing early.
            if (!jsonObject.has("var") || jsonObject.optJSONObject("var") == null) { 
                return loginResponse; 
            } 
            JSONObject jo = jsonObject.getJSONObject("var"); 
            if (jo.has("sid")) {
                loginResponse.ssoid = jo.getString("sid"); 
            } 
            if (jo.has("userNumber")) {
                loginResponse.userNumber = jo.getString("userNumber"); 
            }
            if (jo.has("email")) {
                loginResponse.email = jo.getString("email"); 
            }
            if (jo.has("svrInfoURL")) {
                String urlArray= jo.getString("svrInfoURL"); 
                // split takes a regex, so the pipe is escaped; "a|b|c" gives three parts for
                // svrInfoURL, userAddrUrl and importMcloudUrl, parts past the third are ignored,
                // and trailing empty parts are dropped, so "a||" sets only svrInfoURL.
                String[] urlStringArray=urlArray.split("\\|");
                for (int i = 0; i < urlStringArray.length; i++) {
                    if (i==0) {
                        loginResponse.svrInfoURL=urlStringArray[i];
                    }else if (i==1) {
                        loginResponse.userAddrUrl=urlStringArray[i];
                    }if (i==2) {
                        loginResponse.importMcloudUrl=urlStringArray[i];
                    }
                }
            }        
        } catch (JSONException e) { 
            // Writing throw in front of the call tells the compiler this path ends, while the
            // original JSONException propagates unchecked.
            throw sneakyThrow(e);     
        } 
        return loginResponse; 
    } 

    /** Rethrows the exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }
}
