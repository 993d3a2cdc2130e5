/*
 * Posts the session user number with version 3 to ApiUrls.userVersionUrl; the base class handles
 * the reply.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.SessionUserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVersionRequest extends BaseRequest {

	public UserVersionRequest(Context context, UploadCallback callback) {
		super(context, callback);
		url = ApiUrls.userVersionUrl;
	}

	@Override
	protected void init() {

	}

	@Override
	public String getBody() {
		// The user number is read from the session when the body is built, not at construction; a
		// JSONException leaves whatever was put so far.
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserNumber", SessionUserPrefs.getSessionUserName(context));
			obj.put("Version", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	public void onResponse() {
		super.onResponse();
	}

}
