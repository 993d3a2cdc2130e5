/*
 * Handles the mail-body download result for ReadMailActivity by return code: 106 refetches the
 * body, 105 stores and shows a deleted notice, 999 is ignored, and any other code hands the
 * attachments to MailDetailLoader on the UI thread.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.ContentValues;
import android.util.Log;

import java.util.List;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.fetch.ReadMailRequest;

class ReadMailReceiveListener implements UploadCallback {
	final ReadMailActivity activity;

	ReadMailReceiveListener(ReadMailActivity readMailActivity) {
		activity = readMailActivity;
	}

	@Override
	public void onFinish(UploadEntity entity) {
		String returnCode = ((ReadMailRequest) entity).returnCode4;
		// On 106 the body is requested again through fetchMailBody; this branch only logs
		// retryCount and does not change it.
		if ("106".equals(returnCode)) {/* session超时-重发 */
			Log.d("MailReceiverEntity", "邮件下载:::session失效");
			activity.fetchMailBody(activity.mailInfo);
			Log.d("MailReceiverEntity", "邮件下载:reconnecNum::" + activity.retryCount);
		} else if ("105".equals(returnCode)) {// 邮件被删除
			Log.d("MailReceiverEntity", "邮件下载:::邮件已经被删除");
			// The deleted notice is written to the content column under the mail id before the UI
			// update.
			ContentValues values = new ContentValues();
			values.put("content", "<p>邮件已删除。<p>");
			MailRecordDao dbAdapter = new MailRecordDao(activity);
			dbAdapter.update(values, activity.mailInfo.mailId);
			activity.runOnUiThread(new ReadMailDeletedRunnable(this));
		} else if ("999".equals(returnCode)) {
		} else {
			Log.d("MailReceiverEntity", "邮件下载:::" + entity.responseBody);
			List<SubscribeMail> attachments = ((ReadMailRequest) entity).attachments;
			// runOnUiThread keeps the view work on the main thread, whatever thread onFinish is
			// called on.
			activity.runOnUiThread(new MailDetailLoader(this, attachments));
		}
	}
}
