/*
 * Serializes a message delete request as an object element holding two int elements, comeFrom and
 * seqno, each named by its name attribute.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  删除消息 
 */
public class DelMessageRequest implements IContentRequest {

	public String comeFrom = String.valueOf(7);
	public String seqno = "";
	
	public DelMessageRequest(String seqno) {
		this.seqno = seqno;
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
        // comeFrom is the string "7", so this writes <int name="comeFrom">7</int>; seqno is
        // written as given, with no check that it is numeric.
        serializer.text(comeFrom);
		serializer.endTag(null, "int");
		
		//定义seqno
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "seqno");
        serializer.text(seqno);
		serializer.endTag(null, "int");
	
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}

}
