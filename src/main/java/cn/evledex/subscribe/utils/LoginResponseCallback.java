/*
 * Handles the reply to the login request and reports the outcome through MessageDispatcher: 327682
 * on success, 327683 on failure. A null parsed result counts as a network failure. ReturnCode "0"
 * stores the returned session values, sets Calendar credentials, sends the success message,
 * registers the push alias and tag, and records a login action. Any other code sends the server's
 * Summary, and JSON errors in either branch end in the failure message with a fixed text.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.pns.api.PnsManager;
import cn.evledex.pns.client.PushClient;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.LoginActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseCallback implements UploadCallback {

	final Context context;

	LoginResponseCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onFinish(UploadEntity resp) {
		BaseRequest request = (BaseRequest) resp;
		JSONObject jObject = request.getResult();

		Message msg = Message.obtain();
		// A null result means no parsed reply. arg1 carries resp.responseCode, and obj holds a
		// fixed message.
		if (jObject == null) {
			String http_status = request.status;
			msg.what = 327683;
			msg.obj = "没有网络连接，请检查网络设置或稍后重试";
			msg.arg1 = resp.responseCode;
			System.out.println((new StringBuilder(
					"http_ResponseCode:"))
					.append(resp.responseCode).toString());
			MessageDispatcher.getInstance().send(msg);
		} else {
			try {
				String returnCode = jObject.getString("ReturnCode");
				if ("0".equals(returnCode)) {
					// UserNumber, Sid, Rmkey and PartID must be present. A missing one throws, the
					// catch below takes it, and 327683 is sent. Uin defaults to "" and CMCC to
					// 1.
					String userName = jObject.getString("UserNumber");
					String sid = jObject.getString("Sid");
					String rmkey = jObject.getString("Rmkey");
					String partid = jObject.getString("PartID");
					String uin = "";
					if (jObject.has("Uin")) {
						uin = jObject.getString("Uin");
					}
					int cmcc = 1;
					if (jObject.has("CMCC")) {
						cmcc = jObject.getInt("CMCC");
					}

					Log.i("result", "ReturnCode:" + returnCode);
					// Drops a leading 86, so "86123" becomes "123". The stripped name is what gets
					// stored, sent and used for push registration.
					if (userName != null && userName.startsWith("86")) {
						userName = userName.substring(2, userName.length());
					}

					// Every JSON read above comes before this first write, so a JSONException
					// leaves the stored session values unchanged.
					cn.evledex.subscribe.utils.SessionUserPrefs
							.setSessionUserRmkey(rmkey, context);
					cn.evledex.subscribe.utils.SessionUserPrefs
							.setSessionUserName(userName, context);
					cn.evledex.subscribe.utils.SessionUserPrefs.setSessionUserSid(
							sid, context);
					cn.evledex.subscribe.utils.SessionUserPrefs
							.setSessionUserPartid(partid, context);
					cn.evledex.subscribe.utils.SessionUserPrefs
							.setSessionUserUin(uin, context);
					cn.evledex.subscribe.utils.SessionUserPrefs
							.setSessionUserCmcc(cmcc, context);
					
					// Also stores the name as typed on the login screen, read from LoginActivity's
					// static cache.
					cn.evledex.subscribe.utils.SessionUserPrefs
					.setSessionUserNameInput(LoginActivity.userNameCache, context);

					Calendar.setSeesionCredentials(userName, rmkey, sid, partid);

					// syncEnabled is set by SyncScheduler.sendSyncRequest. Here a false value only
					// prints a note, and the success message below is sent either way.
					if(!SyncScheduler.syncEnabled)
					{
						System.out.println("定时刷新 不需要栏目请求");
					}
					msg.what = 327682;
					msg.obj = userName;
					MessageDispatcher.getInstance().send(msg);
					
					// The push alias is the user name plus a string-resource suffix.
					PushClient.getInstance().setAlias(context, userName + context.getString(R.string.apns_alias_name));
					// 邮件推送默认开启：登录时订阅邮件设置所用的同一标签（账号加mail_push）
					if (RemindPrefs.isMailPush(context)) {
						PnsManager.getInstance().addTag(context, userName + context.getString(R.string.mail_push));
					}
					
					System.out
							.println((new StringBuilder("Login Success :"))
									.append(String.format(
											"userName:%s",
											new Object[] { userName })).toString());
					AnalyticsReporter.buildAppInfo(context);
					// Action 104173 records the login. recordAction parses the user name as an int
					// for Ext1, so a name that is not a number within int range is stored as 0.
					ActionLogRecorder.getInstance(context).recordAction(104173,
							0, (new StringBuilder()).append(userName)
									.toString());
				} else {
					String summary = null;
					String errorCode;
					errorCode = (new StringBuilder("loginError_")).append(
							returnCode).toString();
					System.out
							.println((new StringBuilder("errorCode:"))
									.append(errorCode).toString());
					// A missing Summary throws, the catch below takes it, and 327683 is sent.
					summary = jObject.getString("Summary");
					msg.what = 327683;
					// An empty Summary falls back to the same fixed text that the catch below
					// uses.
					if (summary == null || "".equals(summary)) {
						msg.obj = "当前网络需要认证，请检查您的网络";
					} else {
						msg.obj = summary;
					}
					MessageDispatcher.getInstance().send(msg);
					System.out.println((new StringBuilder(
							"Login Fail :")).append(summary).toString());
					// buildAppInfo runs after success and after a server-reported failure, but not
					// on a null result or a JSON error.
					AnalyticsReporter.buildAppInfo(context);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				msg.what = 327683;
				msg.obj = "当前网络需要认证，请检查您的网络";
				MessageDispatcher.getInstance().send(msg);
			}
		}
	}
}
