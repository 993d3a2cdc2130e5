/*
 * Asks for one page of the schedule list. The page number comes from the constructor, the page
 * size from CalendarConstants.maxBatchSize, and the action type defaults to "all".
 * fmtRequestToXmlString writes these values, together with comeFrom, as children of a root object
 * element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import cn.evledex.calendar.config.CalendarConstants;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
* 描述：  获取日程分页列表
*/
public class CalendarListRequest implements IContentRequest{

    public String comeFrom = String.valueOf(7);
    /**
     * The only constructor overwrites this field, so the default of 1 never reaches the output.
     */
    public int pageIndex = 1;
    /**
     * Read once when the object is built, so every request made this way carries the constant's
     * value from that moment.
     */
    public int pageSize = CalendarConstants.maxBatchSize;
    public String actionType = "all";
    
    public CalendarListRequest(int pageIndex){
        this.pageIndex = pageIndex;
    }
    
    @Override
    public String fmtRequestToXmlString() throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter sw = new StringWriter();
        serializer.setOutput(sw);
        serializer.startDocument("UTF-8",
                true);
        serializer.startTag(null,
                "object");
                // Here comeFrom is sent in a string element, while the paging values use int
                // elements.
                serializer
                .startTag(null,
                        "string")
                        .attribute(
                        "",
                        "name",
                        "comeFrom")
                .text(this.comeFrom)
                .endTag(null,
                        "string");
        // pageIndex is written in decimal, so page 2 gives <int name="pageIndex">2</int>. There is
        // no range check, so 0 or a negative number goes out as given.
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "pageIndex")
                .text(String.valueOf(this.pageIndex))
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "pageSize")
                .text(String.valueOf(this.pageSize))
                .endTag(null,
                        "int");

        // actionType is a String placed in an int element and written verbatim, so the default
        // produces <int name="actionType">all</int>.
        serializer
                .startTag(null,
                        "int")
                        .attribute("",
                        "name", "actionType")
                .text(this.actionType)
                .endTag(null,
                        "int");
        serializer.endTag(null,
                "object");
        serializer.endDocument();
        return sw.toString();
    }

}
