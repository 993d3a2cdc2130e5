/*
 * Reads an XML pull stream into ImportMcloudAddrResponse, handling one start tag per loop pass.
 * The root tag creates the response, three known child tags fill it from their text, and any other
 * tag is logged and skipped along with its subtree.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.ImportMcloudAddrResponse;
import cn.evledex.library.parser.typed.AbstractXmlParser;
import cn.evledex.library.util.LogUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 导入通讯录解析器
 */
public class ImportMcloudAddrParser extends AbstractXmlParser<ImportMcloudAddrResponse> {

	private final static String TAG = "ImportMcloudParser";

	@Override
	protected ImportMcloudAddrResponse parseInner(XmlPullParser parser) throws IOException,
			XmlPullParserException {

		ImportMcloudAddrResponse response = null;
		int event = parser.getEventType();
		// Ends at the first end tag, normally the root's.
		while (event == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("addrlistservice_sync_get_response".equals(name)) {
				response = new ImportMcloudAddrResponse();
			} else if ("resultcode".equals(name)) {
				// Writes into response, so the root tag must come before this one, and non-numeric
				// text makes Integer.valueOf throw.
				response.resultcode = Integer.valueOf(parser.nextText());
			} else if ("resultdesc".equals(name)) {
				response.resultdesc = parser.nextText();				
			}else if ("ccbatchid".equals(name)) {
				response.ccbatchid = parser.nextText();				
			} else {
				LogUtil.log(ImportMcloudAddrParser.class, TAG, "Found tag that we don't recognize: " + name);
				skipSubTree(parser);
			}
			event = parser.nextTag();
		}
		return response;
	}

}
