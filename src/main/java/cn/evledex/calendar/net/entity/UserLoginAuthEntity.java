/*
 * Sends a login-auth request and parses its XML reply. init() reads the stored account and ssoid
 * preferences into Mobile_No and SSOID query parameters on a fixed SSO address.
 * decodeReceiveData() hands the response text to the parser through an XmlPullParser and sets
 * success, errorMsg and mType.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.exception.LibMessageException;
import cn.evledex.library.model.Model;
import cn.evledex.library.parser.Parser;
import cn.evledex.library.parser.xml.XmlParserHelper;
import cn.evledex.library.util.LogUtil;

import java.io.ByteArrayInputStream;

/**
 * 登陆相关
 */
public class UserLoginAuthEntity extends BaseEntity {

	private final static String TAG = UserLoginAuthEntity.class
			.getSimpleName();

	public UserLoginAuthEntity(Context context, Parser<Model> parser,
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
				// xml解析
				if (mParser != null) {
					// getBytes() without an argument uses the platform default charset before the
					// bytes reach the pull parser.
					mType = mParser.parse(XmlParserHelper.createXmlPullParser(new ByteArrayInputStream(responses.getBytes())));
				} else {
					throw new LibMessageException("Parser is null.");
				}
			} catch (Exception e) {
				// Any failure, including a null parser, leaves success false and sets the generic
				// message.
				LogUtil.error(TAG, "decodeReceiveData error:" + e.getMessage(), e);
				success = false;
				errorMsg = "获取响应码错误！";
			}
		}
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		// A missing preference falls back to "", so the request then carries an empty Mobile_No or
		// SSOID.
		String mobile_No = PreferenceHelper.getInstance(mContext).getString("account", "");
		String ssoid = PreferenceHelper.getInstance(mContext).getString("ssoid", "");
		params.put("Mobile_No", mobile_No);
		params.put("SSOID", ssoid);
		
		url = CalendarHttpApiV1.getUrlWithQueryString("http://sso.example:8080/ssointerface/UserLoginAuth", params);
	}

}
