/*
 * Sends the id of a calendar to unsubscribe from, as an XML object holding comeFrom and labelId in
 * int elements. The id is set only through the constructor and written exactly as given.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
* 描述：  取消订阅日历
*/
public class CancelSubscribeLabelRequest implements IContentRequest{

    public String comeFrom = String.valueOf(7);
    public String labelId = "";
    
    /**
     * A null labelId replaces the "" default and reaches the serializer as null.
     */
    public CancelSubscribeLabelRequest(String labelId){
        this.labelId = labelId;
    }
    
    @Override
    public String fmtRequestToXmlString() throws IOException {
        // A new serializer and buffer on each call mean repeated calls return the same text.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter sw = new StringWriter();
        serializer.setOutput(sw);
        serializer.startDocument("UTF-8",
                true);
        serializer.startTag(null,
                "object");
        serializer
                .startTag(null,
                        "int")
                .attribute(
                        "",
                        "name",
                        "comeFrom")
                .text(this.comeFrom)
                .endTag(null,
                        "int");
        // labelId is a String with no parsing or validation, so "42" becomes <int
        // name="labelId">42</int>.
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "labelId")
                .text(this.labelId)
                .endTag(null,
                        "int");

        serializer.endTag(null,
                "object");
        serializer.endDocument();
        return sw.toString();
    }

}
