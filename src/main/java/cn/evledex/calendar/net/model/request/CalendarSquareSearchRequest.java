/*
 * Builds a calendar-square search request that always includes the search text and includes paging
 * only when paging was supplied. The two constructors differ only in whether paging is set.
 * fmtRequestToXmlString decides from the stored values which elements to write.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CalendarSquareSearchRequest implements IContentRequest {
	private String comeFrom = String.valueOf(7);
	private String searchText;
	private int pageIndex;
	private int pageSize;

	/**
	 * Leaves pageIndex and pageSize at 0, so neither paging element appears in the XML.
	 */
	public CalendarSquareSearchRequest(String searchText) {
		this.searchText = searchText;
	}

	/**
	 * Passing 0 for either value has the same effect as the one-argument constructor: neither
	 * paging element is written.
	 */
	public CalendarSquareSearchRequest(String searchText, int pageIndex, int pageSize) {
		this.searchText = searchText;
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

		serializer.startTag(null, "string")
				.attribute("", "name", "comeFrom").text(this.comeFrom)
				.endTag(null, "string");

		// searchText is written as given, and the serializer escapes characters such as < or & in
		// the text.
		serializer.startTag(null, "string")
				.attribute("", "name", "searchText").text(this.searchText)
				.endTag(null, "string");

		// paging is only sent when both values were given
		if (pageIndex != 0 && pageSize != 0) {
			serializer.startTag(null, "int")
					.attribute("", "name", "pageIndex")
					.text(String.valueOf(this.pageIndex)).endTag(null, "int");

			serializer.startTag(null, "int")
					.attribute("", "name", "pageSize")
					.text(String.valueOf(this.pageSize)).endTag(null, "int");
		}
		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}

}
