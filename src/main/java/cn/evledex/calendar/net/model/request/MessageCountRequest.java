/*
 * Serializes a message-count query: comeFrom and type, set by field initializers since there is no
 * constructor, become two int elements inside an object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  获取消息条数 
 */
public class MessageCountRequest implements IContentRequest {

	public String comeFrom = String.valueOf(7);
	public int type = 0;
	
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
		
		//定义type
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "type");
        // type is an int field, so String.valueOf turns the default 0 into the text "0".
        serializer.text(String.valueOf(type));
		serializer.endTag(null, "int");	
		
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}

}
