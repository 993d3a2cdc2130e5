/*
 * Fetches the user's address data as JSON and decodes it. init() builds a query with the session
 * id, a random cguid and formattype=json on one of two base URLs. decodeReceiveData() turns the
 * reply into success, errorCode, errorMsg and a parsed mType, and a server session error can
 * trigger an automatic login.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.util.LoginUtil;
import cn.evledex.library.exception.LibMessageException;
import cn.evledex.library.model.Model;
import cn.evledex.library.parser.Parser;
import cn.evledex.library.util.LogUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddrJsonDataEntity extends BaseEntity {

	private final static String TAG = UserAddrJsonDataEntity.class
			.getSimpleName();

	public UserAddrJsonDataEntity(Context context, Parser<Model> parser,
			EntityListener listener) {
		super(context, parser, listener);
	}

	@Override
	public void decodeReceiveData(String responses) {

		success = true;
		if (responses == null) {
			success = false;
			errorMsg = "响应数据非标准JSON格式！";
		} else {
			try {
				LogUtil.debug(TAG, "responses: \n" + responses);

				// Only the text after the first '=' is parsed, so "data={...}" yields "{...}";
				// with no '=', indexOf returns -1 and the whole reply is parsed.
				JSONObject json = new JSONObject(
						responses.substring(responses.indexOf("=") + 1));

				// 返回码比较
				errorCode = json.getInt("ResultCode");

				LogUtil.info(TAG, "returnCode:" + errorCode);
				if (errorCode != 0) {

					success = false;
					// The summary lookup has its own catch, so a bad summary still lets the
					// session check below run.
					try {
						if (json.has("summary"))
							errorMsg = json.getString("summary");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Auto-login runs only when code equals FS_SESSION_ERROR and Calendar.embedYYJ
					// is false.
					if ("FS_SESSION_ERROR".equals(json.optString("code"))
							&& !Calendar.embedYYJ) {
						LoginUtil.autoLogin(mContext);
					}
				} else {
					// json解析
					if (mParser != null) {
						mType = mParser.parse(json);
					} else {
						throw new LibMessageException("Parser is null.");
					}
				}
			} catch (Exception e) {
				// A missing ResultCode, malformed JSON, a null parser or a parser failure all land
				// here and set the generic message.
				LogUtil.error(TAG, "decodeReceiveData error:" + e.getMessage(), e);
				success = false;
				errorMsg = "获取响应码错误！";
			}
		}
	}

	@Override
	protected void init() {
		// header和body不需要写
		RequestParams params = new RequestParams();
		params.put("sid", LoginResponse.ssoid);
		params.put("cguid", String.valueOf(new Random().nextInt()));

		params.put("formattype", "json");

		// token 登录时使用通讯录返回的URL
		if (CalendarConstants.useTokenLogin) {
			url = CalendarHttpApiV1.getUrlWithQueryString(
					LoginResponse.userAddrUrl, params);
		} else {
			url = CalendarHttpApiV1.getUrlWithQueryString(
					CalendarHttpApiV1.URL_ADDR_GETUSERADDRJSONDATA, params);
		}
	}

	@Override
	protected void initHttpHeader() {

	}

}
