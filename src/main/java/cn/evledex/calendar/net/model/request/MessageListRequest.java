/*
 * Serializes one page of a message-list query: the constructor takes the page index, and comeFrom,
 * pageIndex and pageSize are written as int elements inside an object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import cn.evledex.calendar.config.CalendarConstants;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  获取消息列表 
 */
public class MessageListRequest implements IContentRequest {
 
	public String comeFrom = String.valueOf(7);
	public int pageIndex = 1;
	/**
	 * pageSize is taken from CalendarConstants.defaultBatchSize when the object is created, so
	 * each request carries that batch size unless the public field is reassigned.
	 */
	public int pageSize = CalendarConstants.defaultBatchSize;
	
	public MessageListRequest(int pageIndex) {
		this.pageIndex = pageIndex;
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
		
		//定义pageIndex
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "pageIndex");
        // The constructor always overwrites the default of 1, so a caller passing 2 gets <int
        // name="pageIndex">2</int>; no range check is made.
        serializer.text(String.valueOf(pageIndex));
		serializer.endTag(null, "int");
		
		//定义pageSize
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "pageSize");
        serializer.text(String.valueOf(pageSize));
		serializer.endTag(null, "int");
	
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}

}
