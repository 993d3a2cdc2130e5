/*
 * Asks the server to remove an uploaded attachment from a compose session. It sends the
 * attachment's mailId, which AttachmentUploader fills with the server's FileId, together with the
 * compose id. The reply is logged and passed on to BaseRequest.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAttachmentRequest extends BaseRequest {
	public SubscribeMail attachment;
	private String composeId;
	public DeleteAttachmentRequest(Context context,
	        String composeId,SubscribeMail attachment,UploadCallback callback) {
	    super(context, callback);
	    this.composeId = composeId;
	    this.attachment = attachment;
    }
	@Override
	protected void init() {
		url = "http://mpost.mail.10086.cn/WebService/mail/deleteTasks.do";
	}

	@Override
	public String getBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// UserName is taken from attachment.subject and the attachment id from mailId; a null
			// field is dropped from the JSON by put.
			jsonObject.put("UserName", attachment.subject);
			jsonObject.put("AttachmentIDsArray", attachment.mailId);
			jsonObject.put("ComposeId", composeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	@Override
	public void onResponse() {
		Log.d("AttachmentRevertEntity", "receiveData:::" + responseBody);
        super.onResponse();
    }
}
