/*
 * Serializes a calendar-list query for a date range: comeFrom, startDate and endDate are each
 * written as a string element inside one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  根据时间范围获取日历列表
 */
public class RecentCalendarListRequest implements IContentRequest { 

	public String comeFrom = String.valueOf(7);
	public String startDate = "";
	public String endDate = "";

	/**
	 * Both dates are stored and later written as given; nothing here checks their format or that
	 * startDate comes before endDate.
	 */
	public RecentCalendarListRequest(String startDate, String endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");

		// 定义comeFrom
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "comeFrom");
		// Here comeFrom is tagged string, so the element is <string name="comeFrom">7</string>.
		serializer.text(comeFrom);
		serializer.endTag(null, "string");

		// 定义startDate
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "startDate");
		serializer.text(startDate);
		serializer.endTag(null, "string");

		// 定义endDate
		serializer.startTag(null, "string");									serializer.attribute("", "name", "endDate");
		serializer.text(endDate);
		serializer.endTag(null, "string");

		serializer.endTag(null, "object");
		serializer.endDocument();

		return writer.toString();
	}

}
