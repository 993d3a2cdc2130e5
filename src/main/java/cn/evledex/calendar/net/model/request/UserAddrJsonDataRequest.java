package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取用户通讯录
 */
public class UserAddrJsonDataRequest implements IContentRequest {
	private String userNumber;

	public UserAddrJsonDataRequest(String userNumber) {
		this.userNumber = userNumber == null ? "" : userNumber;
	}

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");
		serializer.startTag(null, "string")
				.attribute("", "name", "UserNumber").text(this.userNumber)
				.endTag(null, "string");
		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}
}
