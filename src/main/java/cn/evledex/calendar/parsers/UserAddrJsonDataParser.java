/*
 * Converts an address-book reply into a UserAddrJsonDataResponse. The capitalised top-level keys
 * ResultCode, ResultMsg, TotalRecord and UserNumber are copied into fields. The Contacts array is
 * then turned into Contact objects by JsonObjectParser with ContactParser, which gives each
 * element to Gson. On every normal return contacts holds the list, empty when Contacts is absent.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse.Contact;
import cn.evledex.library.parser.json.JsonObjectParser;
import cn.evledex.library.parser.json.JsonParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析通讯录json数据。
 */
public class UserAddrJsonDataParser extends JsonParser<UserAddrJsonDataResponse> {
    private static final String TAG = UserAddrJsonDataParser.class.getSimpleName();
 
    @Override
    public  UserAddrJsonDataResponse parse(Object jsonObj) {
        JSONObject jsonObject = (JSONObject)jsonObj;
        UserAddrJsonDataResponse uajJsonDataResponse = new  UserAddrJsonDataResponse();
        List<Contact> contactList;
        try {
            // Starting from an empty list ensures contacts is set even when the reply has no
            // Contacts key.
            contactList = new ArrayList<Contact>();
             if (jsonObject.has("ResultCode")) { 
                uajJsonDataResponse.resultCode = jsonObject.getString("ResultCode"); 
            } 
             if (jsonObject.has("ResultMsg")) { 
                 uajJsonDataResponse.resultMsg = jsonObject.getString("ResultMsg"); 
             } 
             if (jsonObject.has("TotalRecord")) { 
                 // TotalRecord uses getInt, so a numeric string is accepted but any other value
                 // throws and ends parsing.
                 uajJsonDataResponse.totalRecord = jsonObject.getInt("TotalRecord"); 
             } 
             if (jsonObject.has("UserNumber")) { 
                 uajJsonDataResponse.userNumber = jsonObject.getString("UserNumber"); 
              } 
            // If Contacts holds something other than an array, getJSONArray raises a JSONException
            // that leaves parse through sneakyThrow.
            if (jsonObject.has("Contacts") && jsonObject.getJSONArray("Contacts")!=null) {
                JSONArray jArray = jsonObject.getJSONArray("Contacts"); 
                contactList.addAll(new JsonObjectParser<Contact>(new ContactParser()).parse(jArray));
            }
            if(contactList != null){
                uajJsonDataResponse.contacts = contactList;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return  uajJsonDataResponse;
    }

    /** Rethrows the exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }

    /**
     * 解析单个联系人数据
     */
    private class ContactParser extends JsonParser<Contact> {

        @Override
        public  Contact parse(Object jsonObj) {
            // The element is passed to fromJson as text together with the Contact class.
            JSONObject jsonObject = (JSONObject) jsonObj;
             Contact contact = new Contact();
             // Gson's result replaces the Contact made above; JSON keys are matched to Contact
             // field names and unmatched keys are ignored.
             contact = new Gson().fromJson(jsonObject.toString(),  Contact.class);
            return contact;
        }
    }
    
}
