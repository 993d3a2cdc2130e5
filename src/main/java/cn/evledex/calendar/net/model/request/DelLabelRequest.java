/*
 * Builds the XML body for deleting a calendar label: the constructors fill four public fields, and
 * fmtRequestToXmlString writes them in a fixed order as int elements inside one object element,
 * each element named by its name attribute.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述  删除日历标签
 */
public class DelLabelRequest implements IContentRequest {

	public String comeFrom = String.valueOf(7);
	public String labelId = "";
	public int isDelAllCals = 1;
	public int isNotify = 0;

	/**
	 * Delegates to the three-argument constructor with isDelAllCals set to 1, so new
	 * DelLabelRequest("12", 0) serializes labelId 12, isDelAllCals 1 and isNotify 0.
	 */
	public DelLabelRequest(String labelId, int isNotify) {
		this(labelId, isNotify, 1);
	}
	
	public DelLabelRequest(String labelId, int isNotify, int isDelAllCals) {
		this.labelId = labelId;
		this.isNotify = isNotify;
		this.isDelAllCals = isDelAllCals;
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
        serializer.text(labelId);
		serializer.endTag(null, "int");
		
		//定义isDelAllCals
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "isDelAllCals");
        serializer.text(String.valueOf(isDelAllCals));
		serializer.endTag(null, "int");
		
		//定义isNotify
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "isNotify");
        serializer.text(String.valueOf(isNotify));
		serializer.endTag(null, "int");
		
		serializer.endTag(null, "object");
		// endDocument flushes the serializer into the StringWriter, so the string is complete only
		// after this call.
		serializer.endDocument();
		
		return writer.toString();
	}

}
