package cn.evledex.calendar.net.model.request.defaultCalendar;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * gid列表写为 &lt;array name="..."&gt;&lt;string&gt;gid&lt;/string&gt;...&lt;/array&gt;
 */
class GidArray {

	static void write(XmlSerializer serializer, String name, List<String> gids) throws IOException {
		serializer.startTag(null, "array").attribute("", "name", name);
		if (gids != null) {
			for (String gid : gids) {
				serializer.startTag(null, "string").text(gid).endTag(null, "string");
			}
		}
		serializer.endTag(null, "array");
	}
}
