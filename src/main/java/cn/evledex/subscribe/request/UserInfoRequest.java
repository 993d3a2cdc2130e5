/*
 * Fetches a user's info by posting {"UserNumber":"<number>"} to userInfoUrl with an extra Protocol
 * header; the reply is handled only by the base class.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;

public class UserInfoRequest extends BaseRequest {
	private String userNumber;

	public UserInfoRequest(Context context,String userNumber ,
			UploadCallback callback) {
		super(context, callback);
		this.userNumber = userNumber;
		url = ApiUrls.userInfoUrl;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void prepare() {
		// The base prepare runs first, so this header is added to whatever headers it sets up.
		super.prepare();
		headers.put("Protocol", "1.1");
	}
	
	@Override
	public String getBody() {
		String bodyStr;
			bodyStr = String
					.format("{\"UserNumber\":\"%s\"}", userNumber);
		return bodyStr;
	}

	@Override
	public void onResponse() {
		super.onResponse();

	}
}
