/*
 * Deletes schedules identified by seqNos. The constructor takes the seqNos and a last-modify time.
 * fmtRequestToXmlString writes comeFrom and seqNos as string elements and actionType and version
 * as int elements inside one root object.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
* 描述：  删除日程
*/
public class DelCalendarRequest implements IContentRequest{

    public String comeFrom = String.valueOf(7);
    public String seqNos = "";
    /**
     * actionType and version default to "0" and "1" and are public, so a caller can change them
     * before serializing; both are sent verbatim.
     */
    public String actionType = "0";
    public String version = "1";
    public int isNotify = 1;
    public String lastModifyTime = "";
    
    public DelCalendarRequest( String seqNos, String lastModifyTime){
        this.seqNos = seqNos;
        this.lastModifyTime = lastModifyTime;
    }
    
    @Override
    public String fmtRequestToXmlString() throws IOException {
        // Each call builds a new serializer over a new StringWriter, so the returned text reflects
        // the fields at the time of the call.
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
        // seqNos travels in a string element here, while CancelInvitedRequest puts its seqNos in
        // an int element.
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "seqNos")
                .text(this.seqNos)
                .endTag(null,
                        "string");
        
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "actionType")
                .text(this.actionType)
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "version")
                .text(this.version)
                .endTag(null,
                        "int");
       
        serializer.endTag(null,
                "object");
        // endDocument must run before sw.toString() so that the buffered output is flushed into
        // the writer.
        serializer.endDocument();
        return sw.toString();
    }

}
