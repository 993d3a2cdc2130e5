/*
 * Carries a seqNo and paging values for a calendar-square query and serializes them with comeFrom
 * into one XML object. All fields are private and set only by the constructor, so a request cannot
 * be changed after it is built.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CalendarSquareCalendarRequest implements IContentRequest {
	private String comeFrom = String.valueOf(7);
	/**
	 * seqNo is a long, and String.valueOf keeps its full decimal value in the output.
	 */
	private long seqNo;
	private int pageSize;
	private int pageIndex;

	public CalendarSquareCalendarRequest(long seqNo, int pageSize, int pageIndex) {
		this.seqNo = seqNo;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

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

		// Numbers are written in decimal with no range check, so a pageSize or pageIndex of 0 is
		// sent as 0.
		serializer.startTag(null, "int")
				.attribute("", "name", "seqNo").text(String.valueOf(this.seqNo))
				.endTag(null, "int");

		serializer.startTag(null, "int")
				.attribute("", "name", "pageSize")
				.text(String.valueOf(this.pageSize)).endTag(null, "int");

		serializer.startTag(null, "int")
				.attribute("", "name", "pageIndex")
				.text(String.valueOf(this.pageIndex)).endTag(null, "int");

		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}

}
