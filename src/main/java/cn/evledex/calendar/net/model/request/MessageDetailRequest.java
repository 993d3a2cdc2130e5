/*
 * Serializes a request for one message's details: comeFrom and the messageId from the constructor
 * are written as int elements inside an object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  获取消息详情
 */
public class MessageDetailRequest implements IContentRequest {

	public String comeFrom = String.valueOf(7);
	public String messageId = "";

	public MessageDetailRequest(String messageId) {
		this.messageId = messageId;
	}

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");

		// 定义comeFrom
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "comeFrom");
		serializer.text(comeFrom);
		serializer.endTag(null, "int");

		// 定义messageId
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "messageId");
		// messageId is a String written unchanged under an int tag, so new
		// MessageDetailRequest("42") yields <int name="messageId">42</int>.
		serializer.text(messageId);
		serializer.endTag(null, "int");
 
		serializer.endTag(null, "object");
		serializer.endDocument();

		return writer.toString();
	}

}
