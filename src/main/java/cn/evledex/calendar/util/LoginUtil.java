/*
 * Starts a background re-login with the saved account and password, at most one at a time and at
 * most once a minute. autoLogin sets loginInProgress under LOCK and attaches a LoginReceiver to
 * the request; the receiver clears the flag when the reply arrives. The credentials are placed in
 * LoginResponse's static fields, so PreferenceHelper.saveLoginInfo can store them after a
 * successful reply.
 */
package cn.evledex.calendar.util;

import android.content.Context;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.LoginEntity;
import cn.evledex.calendar.net.entity.LoginEntityV2;
import cn.evledex.calendar.net.model.request.LoginRequest;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.parsers.LoginParser;
import cn.evledex.calendar.parsers.LoginParserV2;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

/**
 * 登录辅助类
 */
public class LoginUtil {
	/**
	 * Set by autoLogin and cleared by LoginReceiver; it is read and written only inside LOCK.
	 */
	static boolean loginInProgress;
	final static Object LOCK = new Object();
	private static long lastLoginTime = 0;
	
	/**
	 * 会话失效时使用已保存的账号密码自动登录，一分钟内最多发起一次<br/>
	 * @param context   上下文对象      
	 */
	public static void autoLogin(Context context){
		LogUtil.info("LoginUtil", "session error.auto to login.");

		synchronized (LOCK) {
		if(loginInProgress){
			LogUtil.info("LoginUtil", "has a task to login.");
			return;
		}
		
		long now = System.currentTimeMillis();
		if(now - lastLoginTime < 60000){
			LogUtil.info("LoginUtil", "login interval less than 1 minute.");
			return;
		}
		// The timestamp is recorded before the credential check, so a call with no saved account
		// still uses up the one-minute window. It also keeps a second caller out during the gap
		// before loginInProgress is set.
		lastLoginTime = now;
		}
		
		String account = PreferenceHelper.getInstance(context).getString("account", "");
		String password = PreferenceHelper.getInstance(context).getString("password", "");
		if(StringUtil.isEmpty(account) || StringUtil.isEmpty(password)){
			LogUtil.info("LoginUtil", String.format("check account & passwod. account: %s, password: %s", account, StringUtil.isEmpty(password) ? "" : "******"));
			return;
		}
		
		synchronized (LOCK) {
			loginInProgress = true;
		}
		
		BaseEntity request = null;
		// Only the non-token branch attaches a LoginRequest built from the account and password.
		if (CalendarConstants.useTokenLogin) {
			LoginParserV2 parser = new LoginParserV2();
			request = new LoginEntityV2(context, parser, new LoginReceiver(context));
		} else {
			LoginParser parser = new LoginParser();
			request = new LoginEntity(context, parser, new LoginReceiver(context));
			LoginRequest loginReq = new LoginRequest(account, password);
			request.setRequestObj(loginReq);
		}
		
		LoginResponse.account = account;
		LoginResponse.password= password;
		Calendar.getCalendarProxy().sendRequest(request);
	}
}
