/*
 * Keeps the logged-in user's session and account details in static fields, so every instance and
 * caller in the process shares one copy. init reloads part of that state from stored preferences,
 * and toString reads the same static fields.
 */
package cn.evledex.calendar.net.model.response;

import android.content.Context;

import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.model.Model;

/**
 * 登陆response
 */
public class LoginResponse implements Model{
	/**
	 * Static, so writing any of these fields changes the value seen everywhere in the process.
	 */
	public static String code = "";
	/** 用户登陆帐号 */
	public static String account = "";
	/** 用户登陆密码 */
	public static String password = "";
	public static String description = "";		
	public static String ssoid = "";
	/** 用户手机号码 */
	public static String userNumber = "";
	public static String svrInfoURL = "";
	public static String logoutURL = "";
	public static String rmKey = "";
	public static String email = "";
	//用户通讯录URL
	public static String userAddrUrl = "";
	//彩云联系人URL
	public static String importMcloudUrl = "";
	
	/**
	 * Loads account, password, ssoid, user number, server-info and logout URLs, rmKey and email
	 * from PreferenceHelper, each defaulting to an empty string when absent. code, description,
	 * userAddrUrl and importMcloudUrl are not read here, so they keep whatever values they already
	 * held.
	 */
	public static void init(Context context) {
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		account = helper.getString("account", "");
		password = helper.getString("password", "");
		ssoid = helper.getString("ssoid", "");
		userNumber = helper.getString("user_number", "");
		svrInfoURL = helper.getString("svrinfo_url", "");
		logoutURL = helper.getString("logout_url", "");
		rmKey = helper.getString("rmkey", "");
		email = helper.getString("email", "");
	}

	@Override
	public String toString() {
		return "LoginResponse[account=" + account + ",password=" + password
				+ ", description=" + description + ", ssoid="
				+ ssoid + ", userNumber=" + userNumber
				+ ", svrInfoURL=" + svrInfoURL
				+ ", logoutURL=" + logoutURL + ", rmKey=" + rmKey + ", email="
				+ email + ", userAddrUrl=" + userAddrUrl
				+ ", importMcloudUrl=" + importMcloudUrl + "]";
	}
}
