package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 按gid批量删除日历或日程
 */
public class CalendarOrScheduleDeleteRequest implements IContentRequest {
	public String comeFrom = String.valueOf(7);
	public List<String> gids;

	public CalendarOrScheduleDeleteRequest(List<String> gids) {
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
		GidArray.write(serializer, "gids", gids);
		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}
}
