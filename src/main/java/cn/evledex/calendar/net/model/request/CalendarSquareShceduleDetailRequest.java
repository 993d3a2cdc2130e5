/*
 * Requests the schedules of one calendar-square label, page by page, from a fixed start date. The
 * label id is sent in an includeLabels string element and the paging values in int elements, all
 * under one root object.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CalendarSquareShceduleDetailRequest implements IContentRequest {

	/**
	 * This start date is a constant sent with every request; nothing in the class changes it.
	 */
	private String defaultStartDate = "2013-11-01";
	private String comeFrom = String.valueOf(7);
	private int labelId;
	private int pageIndex;
	private int pageSize;

	public CalendarSquareShceduleDetailRequest(int labelId, int pageIndex, int pageSize) {
		this.labelId = labelId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");

		// Here comeFrom goes in an int element, while the search and calendar square requests put
		// it in a string element.
		serializer.startTag(null, "int")
				.attribute("", "name", "comeFrom").text(this.comeFrom)
				.endTag(null, "int");

		serializer.startTag(null, "string")
				.attribute("", "name", "startDate").text(this.defaultStartDate)
				.endTag(null, "string");

		// labelId is converted to decimal text, so label 15 gives <string
		// name="includeLabels">15</string>.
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
