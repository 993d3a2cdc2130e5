/*
 * Serializes a shared-label delete request: comeFrom and the labelId passed to the constructor are
 * written as child elements of one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  删除共享日历标签
 */
public class DelShareLabelRequest implements IContentRequest {

	public String comeFrom = String.valueOf(7);
	public String labelId = "";
	
	public DelShareLabelRequest(String labelId) {
		this.labelId = labelId;
	}
	
	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");

		//定义comeFrom
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "comeFrom");
		serializer.text(comeFrom);
		serializer.endTag(null, "string");

		//定义labelId
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "labelId");
		serializer.text(labelId);
		serializer.endTag(null, "int");

		serializer.endTag(null, "object");
		serializer.endDocument();

		return writer.toString();
	}

}
