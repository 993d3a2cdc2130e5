package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 按gid批量拉取日程详情
 */
public class SyncScheduleDetailFetchBatchRequest implements IContentRequest {
	public String comeFrom = String.valueOf(7);
	public String userId = "";
	public List<String> gids;

	public SyncScheduleDetailFetchBatchRequest(String userId, List<String> gids) {
		this.userId = userId == null ? "" : userId;
		this.gids = gids;
	}

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");
		serializer.startTag(null, "string").attribute("", "name", "comeFrom").text(this.comeFrom).endTag(null, "string");
		serializer.startTag(null, "string").attribute("", "name", "userId").text(this.userId).endTag(null, "string");
		GidArray.write(serializer, "gids", gids);
		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}
}
