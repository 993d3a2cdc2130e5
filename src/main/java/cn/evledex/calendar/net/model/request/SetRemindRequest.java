/*
 * Serializes a reminder setting for one calendar entry. It extends AddCalendarRequest but replaces
 * fmtRequestToXmlString entirely, writing its own seqNo and type, then five reminder values
 * inherited from the superclass, all as int elements inside one object element. The constructor
 * sets nothing, so the public fields must be filled before serializing.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  设置提醒
 */
public class SetRemindRequest extends AddCalendarRequest {
	/**
	 * Declaring comeFrom here hides the superclass field of that name, so the serializer below
	 * writes this one, "7".
	 */
	public String comeFrom = String.valueOf(7);
	public String seqNo = "";// 需要设置提醒的日历ID
	public String type = "";// 提醒类型

	public SetRemindRequest() {
	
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
		
	
		//定义seqNo
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "seqNo");
        serializer.text(seqNo);
		serializer.endTag(null, "int");
		
		//定义type
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "type");
        serializer.text(type);
		serializer.endTag(null, "int");
		
		//定义recMySms
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "recMySms");
        // recMySms, recMyEmail, beforeTime, beforeType and enable are not declared here; they are
        // inherited from AddCalendarRequest and converted with String.valueOf, so they must be set
        // on this object before the call.
        serializer.text(String.valueOf(recMySms));
		serializer.endTag(null, "int");
		
		//定义recMyEmail
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "recMyEmail");
        serializer.text(String.valueOf(recMyEmail));
		serializer.endTag(null, "int");
		
		//定义beforeTime
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "beforeTime");
        serializer.text(String.valueOf(beforeTime));
		serializer.endTag(null, "int");
		
		//定义beforeType
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "beforeType");
        serializer.text(String.valueOf(beforeType));
		serializer.endTag(null, "int");
		
		//定义enable
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "enable");
        serializer.text(String.valueOf(enable));
		serializer.endTag(null, "int");
		
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}
}
