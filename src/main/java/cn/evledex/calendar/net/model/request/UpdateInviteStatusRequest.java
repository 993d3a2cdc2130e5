/*
 * Serializes a change of invitation status: the constructor sets seqNos and actionType,
 * refuseResion may be set on the public field, and these three values plus comeFrom go into one
 * object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述 更新邀请状态  
 */
public class UpdateInviteStatusRequest implements IContentRequest {

	public String comeFrom = String.valueOf(7);
	public String seqNos = "";
	/**
	 * refuseResion defaults to an empty string, so an unset reason still produces a refuseResion
	 * element, one with no text.
	 */
	public String refuseResion = "";// 拒绝理由 
	public int actionType;
	
	public UpdateInviteStatusRequest(String seqNos, int actionType) {
		this.seqNos = seqNos;
		this.actionType = actionType;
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
        // comeFrom is tagged string here while actionType and seqNos use int; the write order is
        // comeFrom, actionType, seqNos, refuseResion.
        serializer.text(comeFrom);
		serializer.endTag(null, "string");
		
		//定义actionType
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "actionType");
        serializer.text(String.valueOf(actionType));
		serializer.endTag(null, "int");
		
		//定义seqNos
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "seqNos");
        // seqNos is a String under an int tag and is written as given.
        serializer.text(seqNos);
		serializer.endTag(null, "int");
		
		//定义refuseResion
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "refuseResion");
        serializer.text(refuseResion);
		serializer.endTag(null, "string");
	  
		serializer.endTag(null, "object");
		serializer.endDocument();
		
		return writer.toString();
	}

}
