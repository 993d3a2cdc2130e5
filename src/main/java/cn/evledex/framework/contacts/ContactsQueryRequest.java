/*
 * Queries a server for an account's contacts and turns the JSON reply into ContactItem objects.
 * The constructor stores the server as the url and builds a Basic authorization value from the
 * account and password. prepare puts that value and a fixed OUTLOOK header into the inherited
 * headers, and no body is sent. onResponse strips a leading label from responseBody, reads the
 * contacts, and gives each one the pinyin forms used for sorting and search.
 */
package cn.evledex.framework.contacts;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

/**
 * 通讯录查询请求
 */
public class ContactsQueryRequest extends UploadEntity {

	public String account;
	public String authHeader;
	
	public ArrayList<ContactItem> contacts;

	public ContactsQueryRequest(Context context, String server,String account, String password,
			UploadCallback callback) {
		super(callback);
		this.account = account;
		this.url = server;
		
		// For account "u" and password "p" the encoded text is "u:p"; if UTF-8 were refused,
		// authHeader would stay null.
		String authorization = account + ":" + password;
		try {
			byte[] authBytes = authorization.getBytes("UTF-8");
			authHeader = "Basic " + new String(Base64.encode(authBytes));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {

	}

	@Override
	public String getBody() {
		return null;
	}

	@Override
	protected void prepare() {
		headers.put("OUTLOOK", "CX");
		headers.put("Authorization", authHeader);
	}
	
	@Override
	public void onResponse() {
		// With no response body, contacts stays null rather than empty.
		if (responseBody != null){
			try {
				contacts = new ArrayList<ContactItem>();
				
				JSONObject json = new JSONObject(responseBody.replace("QueryAddOrModContactsResp=", ""));

				int total = json.getInt("TotalRecord");
				JSONArray jsonArray = json.getJSONArray("ContactsInfo");
				
				// The loop trusts TotalRecord, not the array length. A larger count makes
				// getJSONObject throw, and the partial list is then discarded.
				for (int i = 0; i < total; i++) {
					JSONObject contactJson = jsonArray.getJSONObject(i);
					ContactItem contact = new ContactItem();
					contact.owner = account;
					// isNull covers both a missing key and JSON null, so absent fields become
					// empty strings.
					contact.name = !contactJson.isNull("c") ? (String) contactJson.get("c") : "";
					contact.phone = !contactJson.isNull("p") ? (String) contactJson.get("p") : "";
					contact.email = !contactJson.isNull("y") ? (String) contactJson.get("y") : "";
					contact.pinyin = PinyinUtils.toPinyin(contact.name);
					contact.pinyinInitials = PinyinUtils.toPinyinInitials(contact.name);
					
					contacts.add(contact);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error leaves an empty list, not null.
				contacts.clear();
			}
		}
	}
}
