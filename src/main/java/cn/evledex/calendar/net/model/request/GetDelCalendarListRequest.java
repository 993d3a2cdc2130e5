/*
 * Serializes a request for deleted calendars identified by seqnos: comeFrom as an int element and
 * the seqnos string as a string element, inside one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述 根据seqno获取被删除的日历列表
 */ 
public class GetDelCalendarListRequest implements IContentRequest {

	public String comeFrom = String.valueOf(7);	
	public String seqnos = "";
	
	public GetDelCalendarListRequest(String seqnos) {
		this.seqnos = seqnos;
	}
	
	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object"); 
	 
		//定义comeFrom
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "comeFrom");
        serializer.text(comeFrom);
		serializer.endTag(null, "int");
		
		//定义seqnos
		serializer.startTag(null, "string");
		// The field is seqnos but the name attribute is written as seqNos; the XML carries only
		// the attribute value, so renaming the field leaves the output unchanged.
		serializer.attribute("", "name", "seqNos");
        serializer.text(seqnos);
		serializer.endTag(null, "string");	
		
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}
}
