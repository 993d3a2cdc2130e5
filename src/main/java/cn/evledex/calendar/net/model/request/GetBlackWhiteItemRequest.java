/*
 * Serializes a lookup of black/white-list entries by uin: an object element carrying comeFrom as
 * an int element and the constructor's uin as a string element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述   根据uin获取黑白名单项 
 */
public class GetBlackWhiteItemRequest implements IContentRequest {
 
	public String comeFrom = String.valueOf(7);
	public String uin = "";
	
	public GetBlackWhiteItemRequest(String uin) { 
		this.uin = uin;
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
		
		//定义uin
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "uin");
        // uin is written verbatim as element text; the serializer escapes XML special characters
        // such as < and & in it.
        serializer.text(uin);
		serializer.endTag(null, "string");
	 
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}

}
