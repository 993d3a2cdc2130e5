/*
 * Wraps the seqNo and type that pick out one schedule entry and writes them, with comeFrom, as an
 * XML object of three int elements. Both values are held as strings and written verbatim, so the
 * caller supplies them already in the text form the request uses.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述：  根据seqNo获取某一条日程详情
 */
public class CalendarDetailRequest implements IContentRequest{

    public String comeFrom = String.valueOf(7);
    public String seqNo = "";
    public String type = "";
    
    /**
     * No defaulting happens here: a null argument replaces the "" default and is passed straight
     * to the serializer.
     */
    public CalendarDetailRequest(String seqNo, String type){
        this.seqNo = seqNo;
        this.type = type;
    }



    @Override
    public String fmtRequestToXmlString() throws IOException{
        // A new serializer and writer on each call keep repeated calls independent.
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
        
        // seqNo and type are Strings but go in int elements, written exactly as stored; a seqNo of
        // "1024" gives <int name="seqNo">1024</int>.
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "seqNo")
                .text(this.seqNo)
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "type")
                .text(this.type)
                .endTag(null,
                        "int");
        
        serializer.endTag(null,
                "object");
        serializer.endDocument();
        return sw.toString();
    }
    
    

}
