package cn.evledex.library.parser.xml;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XmlPullParser创建
 */
public class XmlParserHelper {

	public static XmlPullParser createXmlPullParser(InputStream input) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(input, null);
		return parser;
	}
}
