package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 按同步令牌增量拉取日程列表; 令牌为空时拉取全部
 */
public class SyncScheduleListIncremByTokenRequest implements IContentRequest {
	public String comeFrom = String.valueOf(7);
	public String folderId = "";
	public String syncToken = "";

	public SyncScheduleListIncremByTokenRequest(String folderId, String syncToken) {
		this.folderId = folderId == null ? "" : folderId;
		this.syncToken = syncToken == null ? "" : syncToken;
	}

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");
		serializer.startTag(null, "string").attribute("", "name", "comeFrom").text(this.comeFrom).endTag(null, "string");
		serializer.startTag(null, "string").attribute("", "name", "folderId").text(this.folderId).endTag(null, "string");
		serializer.startTag(null, "string").attribute("", "name", "syncToken").text(this.syncToken).endTag(null, "string");
		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}
}
