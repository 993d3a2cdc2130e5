package cn.evledex.automail.request;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.automail.request.callback.ClientCheckCallback;
import cn.evledex.automail.request.callback.ConfigCallback;
import cn.evledex.automail.request.callback.ExtendedCallback;
import cn.evledex.automail.request.callback.LogCallback;
import cn.evledex.automail.request.callback.PublicKeyCallback;
import cn.evledex.automail.request.callback.ResultCallback;
import cn.evledex.automail.request.callback.SimpleResultCallback;
import cn.evledex.automail.request.callback.TwoPassCallback;
import cn.evledex.automail.util.EncryptUtil;
import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.e.a.RequestTask;

/**
 * The automail key service. Every call POSTs a JSON object to BASE_URL + operation on a thread of
 * its own (through the framework's proxy setting) and answers the callback on that thread. The
 * reply is a JSON object whose "code" is "0" on success, with "desc" and the fields named below;
 * when the request itself fails, code is the framework status (ERROR_NET, TIMEOUT, ERROR_SERVER)
 * or "ERROR_DATA" for a reply that is not JSON.
 *
 * <pre>
 * publicKey   imsi, operator, version            -> pubKey (X.509, Base64), keyToken, account
 * password    imsi (RSA-encrypted with pubKey, Base64), operator, keyToken, deviceInfo
 *                                                -> passId, mobileNumber, emailAddress, twoPwd, ks
 * pwdKey      mobileNumber, signature, param, imsi, cNonce, timeStamp
 *                                                -> passId, mobileNumber, emailAddress, pwdKey
 * loginRecord mobileNumber, password             -> result, hasAccount, isClientMode
 * clientCheck imsi                               -> result, hasAccount, isClientMode
 * config      account                            -> isCloseBootConfig, isSwitchGuideActivity,
 *                 isSwitchPopupWindow, isSwitchNoticeBar, isSwitchAutoConfig, reserve1 .. reserve6
 * log         imsi, deviceInfo                   -> (code only)
 * logInfo     type                               -> (code only)
 * errInfo     codeId, errorInfo                  -> (code only)
 * </pre>
 * Every request also carries "client": the app's package and version, set by init.
 */
public class ServerApi {
	public static final String BASE_URL = "http://automail.mail.carrier.example/automail/";

	private static String client = "";

	/**
	 * Reply of one request; json is empty when the request failed.
	 */
	private interface Reply {
		void onReply(boolean success, String code, String desc, JSONObject json);
	}

	public static void init(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		client = context.getPackageName() + "/" + version;
	}

	public static void requestPublicKey(Context context, String imsi, String operator, String version,
			final PublicKeyCallback callback) {
		post("publicKey", new Object[] { "imsi", imsi, "operator", operator, "version", version }, new Reply() {
			@Override
			public void onReply(boolean success, String code, String desc, JSONObject json) {
				callback.onPublicKey(success, code, desc, json.optString("pubKey", null),
						json.optString("keyToken", null), json.optString("account", null));
			}
		});
	}

	public static void requestPassword(Context context, String imsi, String pubKey, String operator, String keyToken,
			String deviceInfo, final ExtendedCallback callback) {
		String sealedImsi = EncryptUtil.encrypt(imsi, pubKey);
		if (sealedImsi == null) {
			callback.onExtended(false, "ERROR_KEY", "public key unusable", null, null, null, null, null);
			return;
		}
		post("password", new Object[] { "imsi", sealedImsi, "operator", operator, "keyToken", keyToken,
				"deviceInfo", deviceInfo }, new Reply() {
			@Override
			public void onReply(boolean success, String code, String desc, JSONObject json) {
				callback.onExtended(success, code, desc, json.optString("passId", null),
						json.optString("mobileNumber", null), json.optString("emailAddress", null),
						json.optString("twoPwd", null), json.optString("ks", null));
			}
		});
	}

	public static void requestPwdKey(Context context, String mobileNumber, String signature, String param, String imsi,
			String cNonce, String timeStamp, final TwoPassCallback callback) {
		post("pwdKey", new Object[] { "mobileNumber", mobileNumber, "signature", signature, "param", param,
				"imsi", imsi, "cNonce", cNonce, "timeStamp", timeStamp }, new Reply() {
			@Override
			public void onReply(boolean success, String code, String desc, JSONObject json) {
				callback.onTwoPass(success, code, desc, json.optString("passId", null),
						json.optString("mobileNumber", null), json.optString("emailAddress", null),
						json.optString("pwdKey", null));
			}
		});
	}

	public static void requestLoginRecord(Context context, String mobileNumber, String password,
			ClientCheckCallback callback) {
		post("loginRecord", new Object[] { "mobileNumber", mobileNumber, "password", password }, clientReply(callback));
	}

	public static void checkClient(Context context, String imsi, ClientCheckCallback callback) {
		post("clientCheck", new Object[] { "imsi", imsi }, clientReply(callback));
	}

	public static void requestConfig(Context context, String account, final ConfigCallback callback) {
		post("config", new Object[] { "account", account }, new Reply() {
			@Override
			public void onReply(boolean success, String code, String desc, JSONObject json) {
				callback.onConfig(success, code, desc, json.optBoolean("isCloseBootConfig"),
						json.optBoolean("isSwitchGuideActivity"), json.optBoolean("isSwitchPopupWindow"),
						json.optBoolean("isSwitchNoticeBar"), json.optBoolean("isSwitchAutoConfig"),
						json.optString("reserve1", null), json.optString("reserve2", null),
						json.optString("reserve3", null), json.optString("reserve4", null),
						json.optString("reserve5", null), json.optString("reserve6", null));
			}
		});
	}

	public static void submitLog(Context context, String imsi, String deviceInfo, final LogCallback callback) {
		post("log", new Object[] { "imsi", imsi, "deviceInfo", deviceInfo }, new Reply() {
			@Override
			public void onReply(boolean success, String code, String desc, JSONObject json) {
				callback.onLog(success, code, desc);
			}
		});
	}

	public static void uploadLogInfo(Context context, int type, final SimpleResultCallback callback) {
		post("logInfo", new Object[] { "type", type }, new Reply() {
			@Override
			public void onReply(boolean success, String code, String desc, JSONObject json) {
				callback.onSimpleResult(success, code, desc);
			}
		});
	}

	public static void uploadErrInfo(Context context, int codeId, String errorInfo, final ResultCallback callback) {
		post("errInfo", new Object[] { "codeId", codeId, "errorInfo", errorInfo }, new Reply() {
			@Override
			public void onReply(boolean success, String code, String desc, JSONObject json) {
				callback.onResult(success, code, desc);
			}
		});
	}

	private static Reply clientReply(final ClientCheckCallback callback) {
		return new Reply() {
			@Override
			public void onReply(boolean success, String code, String desc, JSONObject json) {
				callback.onClientCheck(success, code, json.optString("result", desc), json.optBoolean("hasAccount"),
						json.optBoolean("isClientMode"));
			}
		};
	}

	/**
	 * keyValues alternates names and values; a null value leaves its name out.
	 */
	private static void post(String operation, Object[] keyValues, final Reply reply) {
		final JSONObject body = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				body.put((String) keyValues[i], keyValues[i + 1]);
			}
			body.put("client", client);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		UploadEntity request = new UploadEntity(new UploadCallback() {
			@Override
			public void onFinish(UploadEntity entity) {
				JSONObject json = null;
				if ("SUCCESS".equals(entity.status)) {
					try {
						json = new JSONObject(entity.responseBody);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (json == null) {
					String code = "SUCCESS".equals(entity.status) ? "ERROR_DATA" : entity.status;
					reply.onReply(false, code, "request failed: " + code, new JSONObject());
				} else {
					String code = json.optString("code", "ERROR_DATA");
					reply.onReply("0".equals(code), code, json.optString("desc", ""), json);
				}
			}
		}) {
			@Override
			protected void prepare() {
				headers.put("Content-Type", "application/json; charset=UTF-8");
			}

			@Override
			protected void init() {
			}

			@Override
			public void onResponse() {
			}

			@Override
			public String getBody() {
				return body.toString();
			}
		};
		request.url = BASE_URL + operation;
		new RequestTask(request).start();
	}
}
