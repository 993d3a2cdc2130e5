package cn.evledex.library.parser.typed;

import cn.evledex.library.exception.LibException;
import cn.evledex.library.model.Model;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML解析器基类: parse接收XmlPullParser, 定位到根元素后交给parseInner
 */
public abstract class AbstractXmlParser<T extends Model> implements TypedParser {

	protected abstract T parseInner(XmlPullParser parser) throws IOException, XmlPullParserException;

	@Override
	public T parse(Object data) {
		XmlPullParser parser = (XmlPullParser) data;
		try {
			if (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
				parser.nextTag();
			}
			return parseInner(parser);
		} catch (IOException e) {
			throw new LibException("xml parse error", e);
		} catch (XmlPullParserException e) {
			throw new LibException("xml parse error", e);
		}
	}

	/**
	 * 跳过当前开始标签的整个子树, 停在与它对应的结束标签上
	 */
	protected void skipSubTree(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				return;
			}
		}
	}
}
