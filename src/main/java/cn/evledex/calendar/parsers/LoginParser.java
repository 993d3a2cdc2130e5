/*
 * Reads a login reply from an XML pull stream, handling one start tag per pass. The return tag
 * creates a LoginResponse instance, and the known child tags write their text into static fields
 * of LoginResponse. Those values are shared by all LoginResponse instances and stay set until the
 * next parse overwrites them.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.parser.typed.AbstractXmlParser;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 登录解析器
 */
public class LoginParser extends AbstractXmlParser<LoginResponse> {
	private final static String TAG = "LoginParser";

	@Override
	protected LoginResponse parseInner(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		LoginResponse response = null;
		int event = parser.getEventType();
		// Stops at the first end tag, normally the one closing return.
		while (event == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("return".equals(name)) {
				response = new LoginResponse();
			} else if ("result".equals(name)) {
				LoginResponse.code = parser.nextText();
			} else if ("description".equals(name)) {
				LoginResponse.description = parser.nextText();
			} else if ("ssoid".equals(name)) {
				LoginResponse.ssoid = parser.nextText();
			} else if ("svrInfoURL".equals(name)) {
				LoginResponse.svrInfoURL = parser.nextText();
			} else if ("logoutURL".equals(name)) {
				LoginResponse.logoutURL = parser.nextText();
			} else if ("userNumber".equals(name)) {
				// userNumber is the only value passed through StringUtil.normalize before it is
				// stored.
				LoginResponse.userNumber = StringUtil.normalize(parser
						.nextText());
			} else {
				LogUtil.log(LoginParser.class, TAG,
						"Found tag that we don't recognize: " + name);
				skipSubTree(parser);
			}
			event = parser.nextTag();
		}
		return response;
	}

}
