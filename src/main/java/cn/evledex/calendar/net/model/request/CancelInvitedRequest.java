/*
 * Sends the seqNos of schedules to stop taking part in, as an XML object holding comeFrom and the
 * seqNos text. The value is set once in the constructor and read each time fmtRequestToXmlString
 * runs.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
* 描述： 取消参与日程 
*/
public class CancelInvitedRequest implements IContentRequest {

    public String comeFrom = String.valueOf(7);
    /**
     * Kept as a single String and written verbatim; any list format is up to the caller, since the
     * class neither splits nor checks it.
     */
    public String seqNos = "";

    public CancelInvitedRequest(String seqNos){
        this.seqNos = seqNos;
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
        // seqNos goes out in an int element even though the field is a String.
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "seqNos")
                .text(this.seqNos)
                .endTag(null,
                        "int");

        serializer.endTag(null,
                "object");
        serializer.endDocument();
        return sw.toString();
    }

}
