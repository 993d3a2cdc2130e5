/*
 * Builds the login XML, which differs from the other requests here: a request root holds plain
 * child elements named after each field, with no name attributes and no int or string tags.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  登录请求类
 */
public class LoginRequest implements IContentRequest {
 
	public String cmd = "login";
	public String clientType;	// 端标识
	public String userName = "";
	public String password = "";
	public String channel  = "1234";

	public LoginRequest(String userName, String password) {
		this.userName  = userName;
		this.password  = password;
		// clientType is set here rather than at its declaration, so it is "7" after construction;
		// only a later write to the public field changes it.
		this.clientType = String.valueOf(7);
	}
	
	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "request");
		
		// startTag and text return the serializer, which lets each element be opened, filled and
		// closed in one chained statement.
		serializer.startTag(null, "cmd").text(this.cmd).endTag(null, "cmd");  
		serializer.startTag(null, "clientType").text(this.clientType).endTag(null, "clientType"); 
		serializer.startTag(null, "userName").text(this.userName).endTag(null, "userName");  
		serializer.startTag(null, "password").text(this.password).endTag(null, "password");  
		serializer.startTag(null, "channel").text(this.channel).endTag(null, "channel");  
		serializer.endTag(null, "request");
		serializer.endDocument();
		
		return writer.toString();
	}
}
