/*
 * Holds one entry for the black/white list call, a uin plus an int type, and turns it into a small
 * XML document through fmtRequestToXmlString. The constructor sets both values. The method reads
 * the public fields at call time, so changes made after construction still show up in the output.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述： 添加黑白名单某项
 */
public class AddBlackWhiteItemRequest implements IContentRequest{

    public String comeFrom = String.valueOf(7);
    public String uin = "";
    public int type;

    /**
     * Stores the values as given, with no defaulting, so a null uin replaces the "" default and
     * reaches the serializer as null.
     */
    public AddBlackWhiteItemRequest(String uin, int type){
        this.uin = uin;
        this.type = type;
    }
    
    @Override
    public String fmtRequestToXmlString()throws IOException {
        // A fresh serializer and StringWriter on each call let the method run repeatedly, each
        // time returning a complete document.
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
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "uin")
                .text(this.uin)
                .endTag(null,
                        "string");

        // type is converted to decimal text, so a type of 3 becomes <int name="type">3</int>.
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "type")
                .text(String.valueOf(this.type))
                .endTag(null,
                        "int");

        serializer.endTag(null,
                "object");
        serializer.endDocument();
        return sw.toString();
    }

}
