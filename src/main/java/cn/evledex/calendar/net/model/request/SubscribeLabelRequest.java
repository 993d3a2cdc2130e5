/*
 * Serializes a label subscription: comeFrom, the labelId to subscribe to and the colour for the
 * resulting label, both passed to the constructor, go into one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  订阅日历标签
 */
public class SubscribeLabelRequest implements IContentRequest {
	public String comeFrom = String.valueOf(7);
	public String labelId = "";// 被订阅的标签ID
	public String labelColor = "";// 订阅后生成的标签颜色

	public SubscribeLabelRequest(String labelId, String labelColor) {
		this.labelId    = labelId;
		this.labelColor = labelColor;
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
		
	
		//定义labelId
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "labelId");
        // labelId is a String but is tagged int and written as given.
        serializer.text(labelId);
		serializer.endTag(null, "int");
		
		//定义color
		serializer.startTag(null, "string");
		// The field is labelColor but the XML names it color in a string element, so a colour of
		// "#FF0000" gives <string name="color">#FF0000</string>.
		serializer.attribute("", "name", "color");
        serializer.text(labelColor);
		serializer.endTag(null, "string");
		
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}
}
