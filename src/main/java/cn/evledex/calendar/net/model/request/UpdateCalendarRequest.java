/*
 * Serializes an update to an existing calendar entry identified by seqNo. It reuses the calendar
 * fields inherited from AddCalendarRequest (times, title, reminders, recipients, invitees) and
 * adds seqNo, isNotify, lastModifyTime and isCover, writing all of them as int or string elements
 * of one object element, followed by an optional inviteInfo array. The constructor sets nothing,
 * so callers fill the public fields first and call fmtRequestToXmlString once the values are
 * final.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述 根据seqno更新日历
 */ 
public class UpdateCalendarRequest extends AddCalendarRequest {
  
	public String seqNo = "";// 需要更新日历的seqno
	public int isNotify = 1;// 是否提醒日历参与者，默认是提醒
	public String lastModifyTime = "";// 最后修改时间
	/**
	 * isCover defaults to 1 and is the last scalar written, as <int name="isCover">1</int> unless
	 * changed.
	 */
	public int isCover = 1;// 是否覆盖
	
	public UpdateCalendarRequest() { 
		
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
        // comeFrom, labelId, startTime, endTime and calendarType are not declared here; they are
        // inherited from AddCalendarRequest and passed straight to text, so they are String fields
        // written as they are.
        serializer.text(comeFrom);
		serializer.endTag(null, "int");
		
		//定义labelId
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "labelId");
        serializer.text(labelId);
		serializer.endTag(null, "int");

		//定义recMySms
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "recMySms");
        // The numeric inherited fields (recMySms, recMyEmail, beforeTime, beforeType,
        // sendInterval, enable) go through String.valueOf, so a value of 0 is written as "0".
        serializer.text(String.valueOf(recMySms));
		serializer.endTag(null, "int");
		
		//定义recMyEmail
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "recMyEmail");
        serializer.text(String.valueOf(recMyEmail));
		serializer.endTag(null, "int");
		
		//定义startTime
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "startTime");
        serializer.text(startTime);
		serializer.endTag(null, "int");
		
		//定义endTime
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "endTime");
        serializer.text(endTime);
		serializer.endTag(null, "int");
		
		//定义calendarType
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "calendarType");
        serializer.text(calendarType);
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
		
		//定义sendInterval
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "sendInterval");
        serializer.text(String.valueOf(sendInterval));
		serializer.endTag(null, "int");
		
		//定义enable
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "enable");
        serializer.text(String.valueOf(enable));
		serializer.endTag(null, "int");
		
		//定义seqNo
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "seqNo");
        // seqNo, though a String, is tagged int and written after enable; the order of these calls
        // is the order of the elements in the XML.
        serializer.text(seqNo);
		serializer.endTag(null, "int");
		
		//定义week
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "week");
        // From week onward the free-text and recipient fields are written as string elements; the
        // serializer escapes characters such as < and & in them.
        serializer.text(week);
		serializer.endTag(null, "string");
		
		//定义备注
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "content");
        serializer.text(content);
		serializer.endTag(null, "string");

		//定义主题标题
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "title");
        serializer.text(title);
		serializer.endTag(null, "string");
		
		//定义地点
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "site");
        serializer.text(site);
		serializer.endTag(null, "string");
		
		//定义dateFlag
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "dateFlag");
        serializer.text(dateFlag);
		serializer.endTag(null, "string");
		
		//定义endDateFlag
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "endDateFlag");
        serializer.text(endDateFlag);
		serializer.endTag(null, "string");
 
		//定义recMobile
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "recMobile");
        serializer.text(recMobile);
		serializer.endTag(null, "string");
		
		//定义recEmail
		serializer.startTag(null, "string");
		serializer.attribute("", "name", "recEmail");
        serializer.text(recEmail);
		serializer.endTag(null, "string");

		//定义isNotify
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "isNotify");
		// isNotify defaults to 1, so unless changed this writes <int name="isNotify">1</int>.
		serializer.text(String.valueOf(isNotify));
		serializer.endTag(null, "int");
		
		//定义lastModifyTime
		serializer.startTag(null, "string");
		// lastModifyTime is sent under the name modifyTime, not lastModifyTime.
		serializer.attribute("", "name", "modifyTime");
		serializer.text(lastModifyTime);
		serializer.endTag(null, "string");
		
		//定义isCover
		serializer.startTag(null, "int");
		serializer.attribute("", "name", "isCover");
		serializer.text(String.valueOf(isCover));
		serializer.endTag(null, "int");
		
		// The inviteInfo array is written only when inviteInfos is non-null and non-empty;
		// otherwise no array element appears at all, not even an empty one.
		if(inviteInfos!=null && inviteInfos.size()!=0){ 
			// 数组-inviteInfo开始
			serializer.startTag(null, "array");
			// This attribute uses a null namespace while the others use an empty string; for
			// XmlSerializer both mean a plain attribute with no prefix.
			serializer.attribute(null,"name", "inviteInfo");
	
			// 引入数组的对象开始
			for (InviteInfo inviteInfo : inviteInfos) {
				// Each InviteInfo becomes one object element inside the array, in list order, so
				// two invitees give two object children.
				serializer.startTag(null, "object");
				
				//定义inviterUin
				serializer.startTag(null, "string");
				serializer.attribute("", "name", "inviterUin");
		        // inviterUin, recEmail and recMobile are written as text, and the remaining
		        // invitee values go through String.valueOf.
		        serializer.text(inviteInfo.inviterUin);
				serializer.endTag(null, "string");
				
				//定义recEmail
				serializer.startTag(null, "string");
				serializer.attribute("", "name", "recEmail");
		        serializer.text(inviteInfo.recEmail);
				serializer.endTag(null, "string");
				
				//定义recMobile
				serializer.startTag(null, "string");
				serializer.attribute("", "name", "recMobile");
		        serializer.text(inviteInfo.recMobile);
				serializer.endTag(null, "string");
				
				//定义inviteAuth
				serializer.startTag(null, "int");
				serializer.attribute("", "name", "inviteAuth");
		        serializer.text(String.valueOf(inviteInfo.inviteAuth));
				serializer.endTag(null, "int");
				
				//定义actionType
				serializer.startTag(null, "int");
				serializer.attribute("", "name", "actionType");
		        serializer.text(String.valueOf(inviteInfo.actionType));
				serializer.endTag(null, "int");
				
				//定义recMySms
				serializer.startTag(null, "int");
				serializer.attribute("", "name", "recMySms");
		        serializer.text(String.valueOf(inviteInfo.recMySms));
				serializer.endTag(null, "int");
				
				//定义recMyEmail
				serializer.startTag(null, "int");
				serializer.attribute("", "name", "recMyEmail");
		        serializer.text(String.valueOf(inviteInfo.recMyEmail));
				serializer.endTag(null, "int");

				//定义smsNotify
				serializer.startTag(null, "int");
				serializer.attribute("", "name", "smsNotify");
		        // smsNotify is filled from inviteInfo.recMySms and emailNotify below from
		        // inviteInfo.recMyEmail, so each pair carries the same value.
		        serializer.text(String.valueOf(inviteInfo.recMySms));
				serializer.endTag(null, "int");
				
				//定义emailNotify
				serializer.startTag(null, "int");
				serializer.attribute("", "name", "emailNotify");
		        serializer.text(String.valueOf(inviteInfo.recMyEmail));
				serializer.endTag(null, "int");
				
				// Closing each invitee's object here keeps its fields grouped before the next
				// invitee starts.
				serializer.endTag(null, "object");
			}
			
			// 引入数组的对象结束
			// 数组-inviteInfo结束
			serializer.endTag(null, "array");
		}
		// The root object closes after the optional array, so the array, when present, is its last
		// child.
		serializer.endTag(null, "object");
		// endDocument flushes the output into the StringWriter, so toString below returns the full
		// XML.
		serializer.endDocument();
		
		return writer.toString();
	}
}
