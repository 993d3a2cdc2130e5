/*
 * Receives custom push broadcasts, parses the payload as a three-level JSON remind and hands it to
 * a RemindTask chosen by type and push flag. Payloads that fail to parse are treated as new-mail
 * pushes. In that case, accounts on the same topic re-check their inbox, a MailRemind is built
 * from the raw URI text and RemindUtils sends a message. The two getter helpers share one rule:
 * absent keys become null or 0 instead of throwing.
 */
package cn.evledex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evledex.push.remind.ColumnRemind;
import cn.evledex.push.remind.MailRemind;
import cn.evledex.push.remind.RemindContent;
import cn.evledex.push.remind.RemindDetail;
import cn.evledex.push.remind.RemindInfo;
import cn.evledex.push.remind.RemindTask;
import cn.evledex.push.remind.SyncRemind;
import cn.evledex.push.remind.TypedRemind;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.RemindUtils;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.util.StringUtils;
import com.evledex.thinkmail.lib.mail.Folder;
import com.evledex.thinkmail.lib.mail.MessageSummary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息接收类 
 */
public class PnsPushReveiver extends BroadcastReceiver {
	
	public PnsPushReveiver() {
		super();
	}

	/**
	 * The top level holds msgtype and msg, and both msg and its content key are themselves JSON
	 * text. A JSONException, or a missing msg or content key making the nested JSONObject
	 * constructor fail, ends parsing so onReceive sees no RemindInfo.
	 */
	private RemindInfo parseMessage(String data) throws JSONException{
		
		RemindInfo remind = null;
		
		JSONObject jsonObj = null;

		remind = new RemindInfo();
		Log.e("PnsData","data : "+data);
		jsonObj = new JSONObject(data);
		remind.tag = getStringOrNull("msgtype", jsonObj);                   // 消息标记
		
		RemindDetail detail = new RemindDetail();

		JSONObject msgObj = new JSONObject(getStringOrNull("msg", jsonObj));

		detail.type = getIntOrZero("type", msgObj);
		detail.flag = getIntOrZero("pushtype", msgObj);
		detail.summary = getStringOrNull("time", msgObj);
		remind.detail = detail;
		
		RemindContent content = new RemindContent();
		JSONObject contentObj = new JSONObject(getStringOrNull("content", msgObj));
		content.content = getStringOrNull("summary", contentObj);
		content.title = getStringOrNull("title", contentObj);
		content.columnId = getIntOrZero("columnid", contentObj);
		content.syncFlag = getIntOrZero("asyn", contentObj);
		content.extra = getStringOrNull("time", contentObj);
		remind.detail.content = content;

		return remind;
	}
	
	private String getStringOrNull(String name, JSONObject json) throws JSONException {
		if (json.has(name))
			return json.getString(name);

		return null;
	}
	
	private void refreshTopicMail(String topictName, String sumary){
		MessageSummary topicMail = MessageSummary.parse(sumary);

		for(Account account : AccountRepository.getInstance(AppConfig.instance.getContext()).getAccounts()) {
			long startTime = account.getLastSyncTime();
			long curTime = System.currentTimeMillis();
			// Counts whole seconds since the last sync: integer division turns 10.9 s into 10,
			// which is skipped, while 11 s triggers a check.
			long itev = (curTime - startTime) / 1000;
			// 同一主题的账号距上次同步超过10秒才重新同步收件箱
			if (account.getTopicName() != null && account.getTopicName().equals(topictName) && itev > 10) {
				// Because the sync time is stamped and saved before checkMail, further pushes on
				// the same topic within the next 10 seconds skip this account.
				account.setLastSyncTime(curTime);
				account.save(AccountRepository.getInstance(AppConfig.instance.getContext()));
				AccountController.getInstance(AppConfig.instance.getContext()).checkMail(account, "INBOX", (ControllerListener) null, (Folder) null);
			}
		}
	}
	
	
	private int getIntOrZero(String name, JSONObject json) throws JSONException {
		// A present value that is neither a number nor a numeric string makes getInt throw, which
		// aborts parseMessage.
		if (json.has(name))
			return json.getInt(name);
		
		return 0;
	}

	
	/**
	 * 根据消息类型做出分发
	 */
	public void dispatchByType(int type, RemindInfo info, Context context){
		// Example: type 1 with pushtype 3 gives TypedRemind(context, 3), while type 1 with
		// pushtype 5, or type 4, does nothing.
		switch (type) {
		case 1:
			if(info.detail.flag == 1 || info.detail.flag == 0){
				handlePush(new ColumnRemind(context), info);
			}else if(info.detail.flag == 2 || info.detail.flag == 3 || info.detail.flag == 4){
				handlePush(new TypedRemind(context, info.detail.flag), info);
			}
			break;
		case 2:
			handlePush(new ColumnRemind(context), info);
			break;
		case 3:
			handlePush(new SyncRemind(context), info);
			break;
		default:
			break;
		}
	}
	
	
	public void handlePush(RemindTask task, RemindInfo info){
		task.handle(info);
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if ("cn.evledex.pns.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			// The topic is trimmed so it can equal Account.getTopicName in refreshTopicMail.
			String topic = bundle.getString("cn.evledex.extra_topic").trim();
			String uri = bundle.getString("cn.evledex.extra_message");
			String data = StringUtils.decodeUri(uri);
			Log.e("PnsData",data);
			// Removes every whitespace run, including any inside JSON string values, before
			// parsing; refreshTopicMail and the logs also get this stripped text.
			data = data.replaceAll("\\s+", "");
			Log.e("PnsData",data);
			RemindInfo remindInfo = null;
			try {
				remindInfo = parseMessage(data);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PnsPushReveiver", "Exception：" + e.getMessage());
			}

			if (remindInfo == null) {
				// 无法解析为提醒，按邮件推送处理
				AnalyticsReporter.reportReceiveMailPush(context);
				refreshTopicMail(topic, data);
				// 邮件提醒取原文：发件人与主题以换行分开，去空白后的data没有换行
				new MailRemind(context).handleMail(remindInfo, topic, uri);
				// Only the mail path sends this RemindUtils message; successfully parsed reminds
				// never do.
				RemindUtils.sendMessage(20512769);
			} else {
				
				int type = remindInfo.detail.type;
				
				// detail.type selects the RemindTask, and for type 1 dispatchByType also looks at
				// detail.flag.
				dispatchByType(type, remindInfo, context);				
				
			}

			Log.e("PnsPushReveiver", "收到了自定义消息。EXTRA_TOPIC是：" + topic);
			Log.e("PnsPushReveiver", "收到了自定义消息。EXTRA_MESSAGE是：" + data);
		}else if("cn.evledex.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())){
			// Notification-opened broadcasts are only logged here.
			Log.e("PnsPushReceiver", "用户点击打开了通知");
		}
	}

}
