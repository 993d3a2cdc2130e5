/*
 * Static helpers for an Android mail client: resolving file paths from URIs, finding accounts by
 * name, checking device state, and getting a web-mail session. Session flow: fetchComposeId calls
 * loginForSession, which reads a cached "sid,cookie" string from the "loginsetting" preferences,
 * keyed by email. When either part is empty, loginForSession posts an XML login to
 * getServerParam's server + "/mail?func=user:login" and caches the reply through saveLoginSetting.
 * Most failures are caught, and the method then returns "", null, false or an incomplete map.
 */
package com.evledex.thinkmail.lib.commonutil;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig.AppContextHolder;
import com.evledex.thinkmail.lib.DomainMappings;
import com.evledex.thinkmail.lib.attach.HttpHelper;
import com.evledex.thinkmail.lib.signature.SignatureProvider;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class MailUtils {
	public static String getFilePathFromUri(Context context,
			Uri uri) {
		String path = null;
		if (uri != null) {
			if (uri.getScheme().toString().compareTo("content") == 0) {
				Cursor cursor = context.getContentResolver().query(
						uri, null, null, null, null);
				try {
					if ((cursor != null) && (cursor.moveToFirst())) {
						path = cursor.getString(cursor
								.getColumnIndexOrThrow("_data"));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else if (uri.getScheme().compareTo("file") == 0) {
				path = Uri.decode(uri.toString()).replace(
						"file://", "");
			}
		}
		return path;
	}

	public static String getServerParam(Account account) {
		String result = "";
		try {
			String user = account.getEmail();
			for (int i = 0; i < DomainMappings.serverMappings.length; ++i) {
				String pair = DomainMappings.serverMappings[i];
				String[] pairs = pair.split("=");
				if (pairs.length > 0 && user.endsWith(pairs[0])) {
					result = pairs.length > 1 ? pairs[1] : "";
					break;
				}
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}

		return result;
	}

	/**
	 * A cached value "abc,def" yields sid "abc" and cookie "def" with no network call. A cached
	 * value of "" or "abc" leaves a part empty, so a login is made. If an exception occurs before
	 * the map is filled, the map comes back empty.
	 */
	public static HashMap<String, String> loginForSession(Account account,
			Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			String sidAndCookie = loadLoginSetting(context, account.getEmail());
			String[] sidAndCookieArray = sidAndCookie.split(",");
			String sid = sidAndCookieArray.length > 0 ? sidAndCookieArray[0]
					: "";
			String cookie = sidAndCookieArray.length > 1 ? sidAndCookieArray[1]
					: "";
			if (sid.equalsIgnoreCase("") || cookie.equalsIgnoreCase("")) {
				String loginUrl;
				URI uri = new URI(account.getStoreUri());
				// The password is the last ':' segment of the store URI's user info, which is
				// URL-encoded there and so is decoded before use.
				String password = splitUserInfo(uri.getUserInfo())[1];
				try {
					password = URLDecoder.decode(password, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				loginUrl = buildMailUrl(account);

				loginUrl = loginUrl + "?func=user:login";

				// The fifth argument of postAndCheckSession is empty here, while fetchComposeId
				// passes the cached cookie in that position.
				String userAgent = "";
				// htmlEncode escapes characters such as '<' and '&' in the email and password so
				// they cannot break the XML body. RMKEY carries the device fingerprint.
				String postData = "   <object><string name=\"userId\">"
						+ TextUtils.htmlEncode(account.getEmail()) + "</string>\r\n"
						+ "<string name=\"password\">" + TextUtils.htmlEncode(password)
						+ "</string>\r\n"
						+ "        <int name=\"authType\">0</int>\r\n"
						+ "        <int name=\"passType\">0</int>\r\n"
						+ "<string name=\"attrs\">RMKEY="
						+ getDeviceFingerprint(context) + "</string>\r\n"
						+ "   </object>";

				String content = HttpHelper.postAndCheckSession(
						context, account.getEmail(), loginUrl, postData,
						userAgent, "utf-8");
				JSONObject json = new JSONObject(content);
				// Only an S_OK reply is cached, as "sid,attrs", so later calls reuse it. Any other
				// code returns empty strings and leaves the cache unchanged.
				if (json.getString("code").equalsIgnoreCase("S_OK")) {
					JSONObject var = json.getJSONObject("var");
					sid = var.getString("sid");
					String newCookie = var.getString("attrs");
					map.put("sid", sid);
					map.put("cookie", newCookie);
					saveLoginSetting(context,
							account.getEmail(),
							sid + "," + newCookie);
				} else {
					map.put("sid", "");
					map.put("cookie", "");
				}
			} else {
				map.put("sid", sid);
				map.put("cookie", cookie);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static void saveLoginSetting(Context context, String email,
			String value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(
					"loginsetting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(email, value);
			// commit() writes synchronously, so the value is stored before the method returns.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "mounted" is the value of Environment.MEDIA_MOUNTED.
	 */
	public static boolean isSdCardMounted() {
		boolean flag = false;
		try {
			String str = Environment.getExternalStorageState();
			if (str.equals("mounted")) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static final boolean isKeyguardLocked(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			return true;
		}
		return false;
	}

	/**
	 * Reloads the accounts on every call, then matches names case-insensitively, skipping null
	 * accounts and null names.
	 */
	public static boolean isAccountExists(Context context, String senderName) {
		boolean isExist = false;
		AccountRepository accountRepository = AccountRepository
				.getInstance(context);
		accountRepository.loadAccounts();
		Account[] accountList = accountRepository.getAccounts();
		if (accountList != null) {
			int i = 0;
			while (i < accountList.length) {
				Account account = accountList[i];
				if ((account == null)
						|| (account.getName() == null)
						|| (!account.getName().equalsIgnoreCase(senderName))) {
					i += 1;
				} else {
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}

	/**
	 * Examples: "bob:p:w" gives ["bob","w"], and "bob" gives ["bob",""]. split drops trailing
	 * empty parts, so "bob:" also gives an empty password.
	 */
	public static String[] splitUserInfo(String userInfo) {
		String[] result = new String[2];
		String[] pair = userInfo.split(":");
		result[0] = pair.length > 0 ? pair[0] : "";
		result[1] = pair.length > 1 ? pair[pair.length - 1] : "";
		return result;
	}

	/**
	 * Same search as isAccountExists, but returns the first matching account, or null if none
	 * matches.
	 */
	public static Account findAccountByName(Context context, String senderName) {
		Account account = null;
		AccountRepository accountRepository = AccountRepository
				.getInstance(context);
		accountRepository.loadAccounts();
		Account[] accountList = accountRepository.getAccounts();
		if (accountList != null) {
			int i = 0;
			while (i < accountList.length) {
				Account temp = accountList[i];
				if ((temp == null)
						|| (temp.getName() == null)
						|| (!temp.getName().equalsIgnoreCase(senderName))) {
					i += 1;
				} else {
					account = temp;
					break;
				}
			}
		}
		return account;
	}

	public static String buildMailUrl(Account account) {
		String result = "";
		try {
			result = getServerParam(account) + "/mail";
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Posts an empty body, with the session id in the query and the cookie as the fifth argument.
	 * Returns the "var" string of an S_OK reply, and "" otherwise or on any exception.
	 */
	public static String fetchComposeId(Account acc, Context context) {
		try {
			HashMap<String, String> loginResult = loginForSession(acc,
					context);
			String sid = loginResult.get("sid");
			String cookie = loginResult.get("cookie");
			String postData = "";

			String postUrl = buildMailUrl(acc);

			postUrl = postUrl + "?func=mbox:getComposeId&sid=" + sid;

			String content = HttpHelper.postAndCheckSession(
					context, acc.getEmail(), postUrl, postData, cookie,
					"utf-8");
			JSONObject json = new JSONObject(content);
			if (json.getString("code").equalsIgnoreCase("S_OK")) {
				return json.getString("var");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns false for a null context or when there is no active network. The labeled block only
	 * serves as an early exit.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean flag = false;
		if (context != null) {
			ConnectivityManager connectivitymanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			perform_connectivity: {
				NetworkInfo networkinfo = connectivitymanager
						.getActiveNetworkInfo();
				if (networkinfo != null) {
					if (networkinfo.isAvailable()) {
						flag = true;
					} else {
						flag = false;
					}
					break perform_connectivity;
				}
			}
		}
		return flag;
	}

	public static String getAndroidId(Context context) {
		String result = "";
		try {
			result = Settings.Secure.getString(context.getContentResolver(), "android_id");
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Returns the raw cached "sid,cookie" string, or "" when nothing is stored for that user.
	 */
	public static String loadLoginSetting(Context context, String user) {
		String result = "";
		try {
			SharedPreferences sp = context.getSharedPreferences(
					"loginsetting", Context.MODE_PRIVATE);
			String savedSid = sp.getString(user, "");
			result = savedSid;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Result: three newlines, then the "signdefaultpart1" string, then the signature text. Returns
	 * "" when no application context is available.
	 */
	public static String getSignature(Account account) {
		String result = "";
		try {
			if (AppContextHolder.getContext() != null
					&& AppContextHolder.getContext()
							.getApplicationContext() != null) {
				result = new StringBuilder("\n\n\n")
						.append(AppContextHolder
								.getString("signdefaultpart1"))
						.append(SignatureProvider.getSignatureText())
						.toString();
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Any exception, such as a missing phone-state permission, is caught and leaves the result as
	 * "".
	 */
	public static String getDeviceId3(Context context) {
		String imei = "";
		try {
			TelephonyManager tMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			imei = tMgr.getDeviceId();// 获取IMEI码

		} catch (Exception ex) {
			ExceptionHandler.handleException(ex);
		}
		return imei;
	}

	/**
	 * The two IDs are joined with no separator, so "" + "abc" gives "abc". A null part is written
	 * as the text "null".
	 */
	public static String getDeviceFingerprint(Context context) {
		return getDeviceId3(context) + getAndroidId(context);
	}

}
