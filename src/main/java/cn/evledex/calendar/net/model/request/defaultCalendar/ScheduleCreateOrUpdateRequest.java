package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.model.request.IContentRequest;
import cn.evledex.library.util.DateUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 创建或修改日程; gid为空时创建
 */
public class ScheduleCreateOrUpdateRequest implements IContentRequest {
	public String comeFrom = String.valueOf(7);
	public String gid = "";
	public String labelGid = "";
	public String title = "";
	public String content = "";
	public String location = "";
	public String dtStart = "";
	public String dtEnd = "";
	public int allday;
	public int calendarType;
	public String freq = "";
	public String until = "";
	public int count;
	public int interval;
	public String byday = "";
	public String byMonthDay = "";
	public String byYearDay = "";
	public String byWeekNo = "";
	public String byMonth = "";
	public int sequence;

	public ScheduleCreateOrUpdateRequest(VEvent event) {
		this.gid = event.getGid();
		this.labelGid = event.getLabelId();
		this.title = event.getTitle();
		this.content = event.getContent();
		this.location = event.getSite();
		this.dtStart = DateUtil.formatDate(event.getDtstart(), DateUtil.DATE_TIME);
		this.dtEnd = DateUtil.formatDate(event.getDtend(), DateUtil.DATE_TIME);
		this.allday = event.getAllDay();
	}

	@Override
	public String fmtRequestToXmlString() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "object");
		string(serializer, "comeFrom", comeFrom);
		string(serializer, "gid", gid);
		string(serializer, "labelGid", labelGid);
		string(serializer, "title", title);
		string(serializer, "content", content);
		string(serializer, "location", location);
		string(serializer, "dtStart", dtStart);
		string(serializer, "dtEnd", dtEnd);
		integer(serializer, "allDay", allday);
		integer(serializer, "calendarType", calendarType);
		string(serializer, "freq", freq);
		string(serializer, "until", until);
		integer(serializer, "count", count);
		integer(serializer, "interval", interval);
		string(serializer, "byday", byday);
		string(serializer, "byMonthDay", byMonthDay);
		string(serializer, "byYearDay", byYearDay);
		string(serializer, "byWeekNo", byWeekNo);
		string(serializer, "byMonth", byMonth);
		integer(serializer, "sequence", sequence);
		serializer.endTag(null, "object");
		serializer.endDocument();
		return sw.toString();
	}

	private static void string(XmlSerializer serializer, String name, String value) throws IOException {
		serializer.startTag(null, "string").attribute("", "name", name).text(value == null ? "" : value).endTag(null, "string");
	}

	private static void integer(XmlSerializer serializer, String name, int value) throws IOException {
		serializer.startTag(null, "int").attribute("", "name", name).text(String.valueOf(value)).endTag(null, "int");
	}
}
