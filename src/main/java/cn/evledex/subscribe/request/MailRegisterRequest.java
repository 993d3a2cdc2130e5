/*
 * Drives a mailbox registration in numbered steps through one instance: step selects the endpoint
 * and XML body in init, and onResponse reads the JSON reply. Step 0 fetches the form state, saves
 * the stk token and gathers the reply's cookies into the Cookie header, which later steps and the
 * captcha image share. Step 1 sends the verification code, 2 resends it, 3 registers, and 5 polls
 * the status. The constructor runs prepare, so headers are filled before any step.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.utils.SubscribeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MailRegisterRequest extends BaseRequest {
	private static String regInfoTemplate = "<object><string name=\"combo\"></string><string name=\"comefrom\">badge</string><string name=\"num\"></string><string name=\"u\"></string><string name=\"source\"></string><string name=\"clientId\">1003</string><string name=\"arrts\"></string></object>";
	private static String rndCodeTemplate = "<object><string name=\"userNumber\">$userNumber</string><string name=\"rndCode\">$rndCode</string></object>";
	private static String registerTemplate = "<object><string name=\"userNumber\">$userNumber</string><string name=\"smsCode\">$smsCode</string><string name=\"password\">$password</string><int name=\"question\"></int><string name=\"answer\"></string><string name=\"backemail\"></string><int name=\"regMobilePay\">0</int><int name=\"regShequ\">0</int><int name=\"regFetion\">0</int><int name=\"regIcity\">0</int></object>";
	public int step;
	private String token;
	private String imageUrl;
	String requestBody;

	private String userNumber;
	private String rndCode;
	private String password;
	private String smsCode;

	public MailRegisterRequest(Context context, UploadCallback callback) {
		super(context, callback);
		prepare();
	}

	@Override
	protected void init() {
		// When a step's required values are null, the body becomes empty and url keeps the
		// previous step's value.
		switch (step) {
		case 0:
			/**
			 * 查询注册信息
			 */
			url = "https://mw.mail.10086.cn/mw/reqsvr?func=reg:defaultInit&rnd=" + SubscribeUtils.createRandomToken();
			requestBody = regInfoTemplate;
			break;
		case 1:
			/**
			 * 发送验证码
			 */
			if (userNumber == null || rndCode == null) {
				requestBody = "";
				break;
			}
			url = "https://mw.mail.10086.cn/mw/reqsvr?func=reg:sendValidMsg&stk=" + SubscribeUtils.getStk(context) + "&rnd=" + SubscribeUtils.createRandomToken();
			requestBody = rndCodeTemplate.replace("$userNumber", userNumber).replace("$rndCode", rndCode);
			break;
		case 2:
			/**
			 * 重新发送验证码
			 */
			url = "https://mw.mail.10086.cn/mw/reqsvr?func=reg:sendAgainValidMsg&stk=" + SubscribeUtils.getStk(context);
			requestBody = "";
			break;
		case 3:
			/**
			 * 注册
			 */
			if (userNumber == null || smsCode == null || password == null) {
				requestBody = "";
				break;
			}
			url = "https://mw.mail.10086.cn/mw/reqsvr?func=reg:action&stk=" + SubscribeUtils.getStk(context) + "&rnd=" + SubscribeUtils.createRandomToken();
			requestBody = registerTemplate.replace("$userNumber", escapeXml(userNumber)).replace("$smsCode", escapeXml(smsCode)).replace("$password", escapeXml(password));
			break;
		case 4:
			requestBody = "";
			break;
		case 5:
			/**
			 * 获取注册状态
			 */
			url = "https://mw.mail.10086.cn/mw/reqsvr?func=reg:getRegStatus&stk=" + SubscribeUtils.getStk(context);
			requestBody = "";
			break;
		default:
			break;
		}
	}

	/**
	 * Only step 0 rebuilds url and body here. After moving to any other step, call
	 * requestValidation, submitRegistration or reload so init picks the step up.
	 */
	public void setStep(int step) {
		this.step = step;
		if (step == 0)
			init();
	}

	/**
	 * Meant for step 1: the values are stored, then init rebuilds the request for whichever step
	 * is current.
	 */
	public void requestValidation(String userNumber, String rndCode) {
		this.userNumber = userNumber;
		this.rndCode = rndCode;
		init();
	}

	/**
	 * Meant for step 3; init XML-escapes the password and SMS code as it fills the template.
	 */
	public void submitRegistration(String password, String smsCode) {
		this.password = password;
		this.smsCode = smsCode;
		init();
	}

	@Override
	public String getBody() {
		return requestBody;
	}

	@Override
	public void onResponse() {
		super.onResponse();
		// success starts true and each failure path below turns it off with a message; the field
		// checked is code, not the ReturnCode the base class logs.
		success = true;
		if (result == null) {
			success = false;
			errorMessage = "响应数据非标准JSON格式！";
			return;
		}
		String returnCode = "";
		try {
			returnCode = result.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
			errorMessage = "获取响应码错误！";
			return;
		}
		if ("S_OK".equals(returnCode)) {
			switch (step) {
			case 0:
				try {
					JSONObject jo = result.getJSONObject("var");
					if (jo == null) {
						success = false;
						errorMessage = "获取序列化TOKEN错误！";
						return;
					}
					token = jo.getString("stk");
					SubscribeUtils.saveStk(context, token);
					imageUrl = jo.getString("imageUrl");
				} catch (JSONException e) {
					e.printStackTrace();
					success = false;
					errorMessage = "获取序列化TOKEN错误！";
				}
				// This runs even if token parsing failed. Every set-cookie value is appended with
				// a trailing ';', e.g. an empty Cookie plus ["a=1", "b=2"] gives "a=1;b=2;". The
				// result is also copied to ContentStorage.cookie.
				String cookie = headers.get("Cookie");
				if (cookie == null)
					cookie = "";
				List<String> cookieList = responseHeaders.get("set-cookie");
				if (cookieList != null) {
					for (String str : cookieList) {
						cookie += str + ";";
					}
				}
				headers.put("Cookie", cookie);
				ContentStorage.cookie = cookie;
				break;
			case 5:
				try {
					JSONObject jo = result.getJSONObject("var");
					String statusStr = jo.getString("status");
					// Status "0" resets the stored stk to an empty string; any other status fails
					// with the reply's summary.
					if ("0".equals(statusStr)) {
						token = "";
						SubscribeUtils.saveStk(context, token);
					} else {
						success = false;
						errorMessage = result.getString("summary");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		} else {
			this.returnCode = returnCode;
			success = false;
			try {
				errorMessage = result.getString("summary");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each call builds a new image URL with a fresh random token and opens it with this request's
	 * headers, which carry the cookie gathered in step 0.
	 */
	public InputStream getImageStream() throws IOException {
		if (imageUrl == null)
			imageUrl = "http://imagecode.mail.10086.cn/getimage?clientid=1&rnd=" + SubscribeUtils.createRandomToken();
		imageUrl = "http://imagecode.mail.10086.cn/getimage?clientid=1&rnd=" + SubscribeUtils.createRandomToken();
		return ContentStorage.openStreamWithCookie(imageUrl, headers);
	}

	private static String escapeXml(String value) {
		// & is replaced first, so the ampersands of the entities added next are not escaped again;
		// e.g. a<b&c becomes a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Rebuilds url and body for the current step, e.g. after setStep to a step other than 0.
	 */
	public void reload() {
		init();

	}
}
