/*
 * Fetches one mail by user number and mid, then merges the reply into local storage. onResponse
 * copies the header fields and content that the reply holds into both the MailInfo and a database
 * row keyed by mid. It also turns the Attachments array into SubscribeMail records saved through
 * SubscribeMailDao. Callers read returnCode4, the updated mail and the attachments list once the
 * response is handled.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.SubscribeMailDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadMailRequest extends BaseRequest {
	public MailInfo mail;
	public List<SubscribeMail> attachments;
	/**
	 * Holds ReturnCode as text; getString turns a numeric 0 into "0".
	 */
	public String returnCode4;
	public ReadMailRequest(Context context, UploadCallback callback, MailInfo mail) {
		super(context, callback);
		this.mail = mail;
	}
	
	@Override
	protected void init() {
		url = "http://mpost.mail.10086.cn/WebService/mail/readMail.do";
	}

	@Override
	public String getBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumber", mail.userNumber);
			jsonObject.put("mid", mail.mid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	@Override
	public void onResponse() {
		super.onResponse();
		try {
			ContentValues values = new ContentValues();
			JSONObject jsonObject = new JSONObject(responseBody);
			// A missing ReturnCode, or a missing Mail object on the next line, throws
			// JSONException, caught below, before anything is written to the database.
			returnCode4 = jsonObject.getString("ReturnCode");
			JSONObject mailJson = jsonObject.getJSONObject("Mail");
			// Only keys that are present and not null are copied, each into both the mail and its
			// column, e.g. From fills mail.from and sender.
			if(!mailJson.isNull("From")){
				String from = mailJson.getString("From");
				values.put("sender", from);
				mail.from = from;
			}
			// A SendDate that is not a number throws, leaving the fields copied before it set in
			// mail but not written to the database.
			if(!mailJson.isNull("SendDate")){
				long senddate = mailJson.getLong("SendDate");
				values.put("senddate", senddate);
				mail.sendDate = senddate;
			}
			if(!mailJson.isNull("To")){
				String to = mailJson.getString("To");
				values.put("to_list", to);
				mail.to = to;
			}
			if(!mailJson.isNull("Cc")){
				String cc = mailJson.getString("Cc");
				values.put("cc_list", cc);
				mail.cc = cc;
			}
			if(!mailJson.isNull("Content")){
				String content = mailJson.getString("Content");
				values.put("content", content);
				mail.content = content;
			}
			// The row is updated only when at least one field came back, so an empty Mail object
			// leaves the database untouched.
			if(values.size() > 0){
				new MailRecordDao(context).update(values, mail.mid);
			}
			// Without Attachments, the attachments field keeps its earlier value, which is null on
			// a new request.
			if(!mailJson.isNull("Attachments")){
				JSONArray attachJson = mailJson.getJSONArray("Attachments");
				attachments = new ArrayList<SubscribeMail>();
				for(int i = 0 ; i < attachJson.length() ; i++){
					// Attachment data goes into SubscribeMail fields as they are named: type into
					// toAddress, fileName into ccAddress, encoding into status, fileSize into
					// startTime, fileOffSet into endTime and fileId into mailId.
					SubscribeMail attachment = new SubscribeMail();
					JSONObject attachContent = attachJson.getJSONObject(i);
					if(!attachContent.isNull("type")){
						String type = attachContent.getString("type");
						attachment.toAddress = type;
					}
					if(!attachContent.isNull("fileName")){
						String fileName = attachContent.getString("fileName");
						attachment.ccAddress = fileName;
					}
					if(!attachContent.isNull("encoding")){
						int encoding = attachContent.getInt("encoding");
						attachment.status = encoding;
					}
					if(!attachContent.isNull("fileSize")){
						long fileSize = attachContent.getLong("fileSize");
						attachment.startTime = fileSize;
					}
					if(!attachContent.isNull("fileOffSet")){
						long fileOffSet = attachContent.getLong("fileOffSet");
						attachment.endTime = fileOffSet;
					}
					if(!attachContent.isNull("fileId")){
						String fileId = attachContent.getString("fileId");
						attachment.mailId = fileId;
					}
					// fromAddress links each attachment to its mail through mid.
					attachment.fromAddress = mail.mid;
					attachments.add(attachment);
				}
				// Runs only after the whole array parses; a bad entry throws before this line, so
				// none of the attachments are saved.
				new SubscribeMailDao(context).saveMails(attachments);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
