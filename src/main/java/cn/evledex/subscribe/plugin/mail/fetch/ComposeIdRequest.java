/*
 * Asks the server for a compose id for a user and message id: init sets the endpoint, getBody
 * sends UserNumber, ComposeType and mid as JSON, and onResponse stores ComposeId from the reply in
 * the public composeId field.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ComposeIdRequest extends BaseRequest {
	public String userNumber;
	public int composeType;
	public String mid;
	public String composeId;
	public ComposeIdRequest(Context context, UploadCallback callback, String userNumber, int sendmailtype, String mid) {
		super(context, callback);
		this.userNumber = userNumber;
		// Maps the send type to the server's compose type
		switch (sendmailtype) {
		case 1:
			this.composeType = 1;
			break;
		case 2:
			this.composeType = 2;
			break;
		case 3:
		case 4:
			this.composeType = 3;
			break;
		case 5:
		case 6:
		case 7:
			this.composeType = 1;
			break;
		}
		this.mid = mid;
	}
	
	@Override
	protected void init() {
		url = "http://mpost.mail.10086.cn/WebService/mail/getComposeId.do";
	}

	@Override
	public String getBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumber", userNumber);
			jsonObject.put("ComposeType", composeType);
			jsonObject.put("mid", mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	@Override
	public void onResponse() {
		super.onResponse();
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			// composeId stays null when the key is absent or null, or when the body fails to
			// parse.
			if(!jsonObject.isNull("ComposeId")){
				composeId = jsonObject.getString("ComposeId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
