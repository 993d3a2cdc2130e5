/*
 * Requests one message's detail by posting {"mid":"<id>"} to messageDetailUrl, and leaves reply
 * handling to the base class.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;

public class MessageDetailRequest2 extends BaseRequest {
	String messageId;

	public MessageDetailRequest2(Context context, String messageId,
			UploadCallback callback) {
		super(context, callback);
		this.messageId = messageId;
		url = ApiUrls.messageDetailUrl;
	}

	@Override
	protected void init() {

	}

	@Override
	public String getBody() {
		String bodyStr;
		bodyStr = String.format("{\"mid\":\"%s\"}", messageId);
		return bodyStr;
	}
}
