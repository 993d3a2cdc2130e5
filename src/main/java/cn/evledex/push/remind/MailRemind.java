/*
 * Handles a new-mail push: handleMail runs the shared handle (a process that does nothing, then
 * showNotification), then stores the mail in the mail table and bumps the mail row of the reminder
 * list. The notification counts mails in the push manager's number field, and the first mail's
 * open broadcast carries mailInfo. Notifications appear only while the mail-push preference is on.
 */
package cn.evledex.push.remind;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import cn.evledex.automail.NativeMailActivator;
import cn.evledex.push.NM;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.RemindPrefs;
import cn.evledex.subscribe.utils.RemindUtils;

public class MailRemind extends RemindTask {
	private Context appContext;
	/**
	 * Set by handleMail; showNotification attaches it to the open broadcast only when the
	 * manager's count was 0.
	 */
	private MailInfo mailInfo;
	public MailRemind(Context context) {
		super(context);
		this.appContext = context;
	}

	/**
	 * Keeps one reminder-list row of type 0 with the latest sender and subject; its number is the
	 * type's current sum plus one, so a sum of 4 gives 5.
	 */
	private void saveMessage(String sender, String subject) {
		NumberRecordDao dao = new NumberRecordDao(context);

		ContentValues values = new ContentValues();
		values.put("type", 0);
		values.put("number",
				dao.sumByType(0) + 1);
		values.put("title", sender);
		values.put("content", subject);
		values.put("time",
				System.currentTimeMillis());
		dao.upsertByType(0, values);
	}

	public Intent buildIntent(Context context, String action, int type,
			MailInfo mailInfo) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("Remind.Type", type);
		if (mailInfo != null) {
			intent.putExtra("Remind.mailInfo", mailInfo);
		}
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}

	@Override
	public void showNotification() {
		if (RemindPrefs.isMailPush(appContext)) {
			int magRadarIcon = 2130838187;
			NM magAlert = RemindUtils.getPushManager(context,
					magRadarIcon, "你有新的邮件");

			PendingIntent openIntent = null, cancelIntent = null;
			// With count 0 the open broadcast uses type 8193 and carries mailInfo; otherwise it
			// uses type 0 and no mail. In both cases the count goes up first, so after one earlier
			// mail the text reads 2.
			if (magAlert.number == 0) {
				magAlert.number++;
				title = "139邮箱提醒";
				content = "您有" + magAlert.number + "封新邮件";
				openIntent = magAlert
						.createBroadcastIntent(
								buildIntent(context,
										"cn.evledex.action.NOTIFICATION_OPEND",
										8193, mailInfo), 0);
			} else {
				magAlert.number++;
				title = "139邮箱提醒";
				content = "您有" + magAlert.number + "封新邮件";
				openIntent = magAlert
						.createBroadcastIntent(
								buildIntent(context,
										"cn.evledex.action.NOTIFICATION_OPEND",
										0, null), 0);
			}

			cancelIntent = magAlert
					.createBroadcastIntent(
							buildIntent(context,
									"cn.evledex.action.NOTIFICATION_CANCEL", 0,
									null), 0);

			magAlert.showAlert(title, content,
					2130838062, openIntent, cancelIntent);
			magAlert.setNotificationVisible(
					4098, enabled);

			if (appContext != null) {
				NativeMailActivator nativeMailActivator = NativeMailActivator
						.getInstance();
				nativeMailActivator.onActivationCheck(appContext);
			}
		}
	}
	public void saveMailRecord(ContentValues values) {
		MailRecordDao dao = new MailRecordDao(context);
		dao.insert(values);
	}

	public void handleMail(RemindInfo ri, String to, String subject) {
		this.handle(ri);
		// The first line of the text is taken as the sender and the second as the subject, so
		// "a\nb" gives sender a and subject b; a one-line subject leaves both null, and any
		// further lines are dropped.
		String sub[] = subject.split("\n");
		ContentValues values = new ContentValues();

		mailInfo = new MailInfo();
		mailInfo.belong = SessionUserPrefs.getSessionUserName(context);
		mailInfo.toList = to;
		if (sub.length > 1) {
			mailInfo.sender = sub[0];
			mailInfo.subject = sub[1];
		}
		mailInfo.time = System.currentTimeMillis();
		mailInfo.readStatus = 0;
		mailInfo.checkStatus = 0;

		values.put("belong",SessionUserPrefs.getSessionUserName(context));
		values.put("sender", mailInfo.sender);
		values.put("subject", mailInfo.subject);
		values.put("to_list", mailInfo.toList);
		// 以推送时间作记录的id（读信按mail_id查、删除按message_id删）和发信时间
		values.put("mail_id", String.valueOf(mailInfo.time));
		values.put("message_id", String.valueOf(mailInfo.time));
		values.put("senddate", mailInfo.time);
		values.put("message_time",System.currentTimeMillis());
		values.put("message_type", 0);
		values.put("read", 0);

		saveMailRecord(values);
		saveMessage(mailInfo.sender, mailInfo.subject);

	}

	/**
	 * Returns 1 without reading the push; the mail work is done in handleMail.
	 */
	@Override
	public int process(RemindInfo ri) {
		ContentValues mail = new ContentValues();

		return 1;
	}

}
