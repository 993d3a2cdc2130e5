package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 日历广场全部分类
 */
public class CalendarSquareCategoryRequest implements IContentRequest {
	private String comeFrom = String.valueOf(7);

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");
		serializer.startTag(null, "string")
				.attribute("", "name", "comeFrom").text(this.comeFrom)
				.endTag(null, "string");
		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}
}
