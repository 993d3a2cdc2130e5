/*
 * Serializes the label-list request, which takes no constructor arguments: comeFrom and
 * actionType, set by field initializers unless changed before serializing, are written as int
 * elements.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  获取日历标签列表
 */
public class LabelsRequest implements IContentRequest {

	public String comeFrom = String.valueOf(7);
	public String actionType = "0";   // 获取标签列表的动作
	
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
		
		//定义actionType
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "actionType");
        // actionType defaults to "0", giving <int name="actionType">0</int>; assign the public
        // field before calling this method to send another value.
        serializer.text(actionType);
		serializer.endTag(null, "int");
	 
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}

}
