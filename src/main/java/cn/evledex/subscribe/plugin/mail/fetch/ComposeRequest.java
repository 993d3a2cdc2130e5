/*
 * Sends a composed mail to the compose endpoint. getBody copies the addresses, subject and content
 * from the MailInfo and adds the compose id, the target mail id and a mapped action type.
 * onResponse keeps the server's ReturnCode in returnCode5 for the caller to read.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ComposeRequest extends BaseRequest {
	private String composeId;
	private MailInfo mail;
	private int actionType;
	/**
	 * Stays -1 when the body is null or empty, lacks ReturnCode, or cannot be parsed.
	 */
	public int returnCode5 = -1;
	public ComposeRequest(Context context, UploadCallback callback, String composeId, MailInfo mail, int actionType) {
		super(context, callback);
		this.composeId = composeId;
		this.mail = mail;
		this.actionType = actionType;
	}
	
	@Override
	protected void init() {
		url = "http://mpost.mail.10086.cn/WebService/mail/compose.do";
	}

	@Override
	public String getBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// put with a null value leaves the key out, so unset fields such as cc are simply
			// missing from the JSON.
			jsonObject.put("UserNumber", mail.uid);
			jsonObject.put("To", mail.to);
			jsonObject.put("Cc", mail.cc);
			jsonObject.put("Bc", mail.bcc);
			jsonObject.put("Content", mail.content);
			jsonObject.put("Subject", mail.subject);
			// Maps the send type to the server's action type
			int type = 1;
			if(actionType == 2){
				type = 2;
			} else if (actionType == 3 || actionType == 4 ) {
				type = 3;
			} else if (actionType == 5 || actionType == 7 ) {
				type = 4;
			}
			jsonObject.put("ActionType", type);
			jsonObject.put("ComposeId", composeId);
			jsonObject.put("TargetMailID", mail.mailId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	@Override
	public void onResponse() {
		try {
			if(responseBody == null || "".equals(responseBody)){
				return;
		    }
		    JSONObject jsonCompose = new JSONObject(responseBody);
		    if(!jsonCompose.isNull("ReturnCode")){
		    	returnCode5 = jsonCompose.getInt("ReturnCode");
		    }
		}catch(Exception e){
			e.printStackTrace();
		    
		}
	}
}
