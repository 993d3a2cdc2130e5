/*
 * Requests the schedules of one calendar-square label, starting from the moment the request object
 * was built. The constructor fixes the start time once. fmtRequestToXmlString then writes a fixed
 * comeFrom of 0, that time, the label id and the paging values under one root object.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class CalendarSquareShceduleRequest implements IContentRequest {
	private String comeFrom = String.valueOf(7);
	private int labelId;
	private String defaultStartDate;
	private int pageIndex;
	private int pageSize;

	public CalendarSquareShceduleRequest(int labelId, int pageIndex, int pageSize) {
		this.labelId = labelId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		// Formatted with the default locale and time zone as year-month-day, then hour:minute on a
		// 24-hour clock. Because this runs in the constructor, a request that is kept and sent
		// later still carries its creation time.
		this.defaultStartDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", true);

		serializer.startTag(null, "object");

		// The comeFrom element is filled with the literal "0", not with the value of the comeFrom
		// field.
		serializer.startTag(null, "int")
				.attribute("", "name", "comeFrom").text("0")
				.endTag(null, "int");

		serializer.startTag(null, "string")
				.attribute("", "name", "startDate").text(this.defaultStartDate)
				.endTag(null, "string");

		serializer.startTag(null, "string")
				.attribute("", "name", "includeLabels")
				.text(String.valueOf(this.labelId)).endTag(null, "string");

		serializer.startTag(null, "int")
				.attribute("", "name", "pageIndex")
				.text(String.valueOf(this.pageIndex)).endTag(null, "int");

		serializer.startTag(null, "int")
				.attribute("", "name", "pageSize")
				.text(String.valueOf(this.pageSize)).endTag(null, "int");

		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}
}
