/*
 * Describes a new calendar (its name, colour, sharing flags, optional description and author, and
 * an optional list of people it is shared with) and serializes it to one XML document in
 * fmtRequestToXmlString. The fixed fields are written first inside a root object element, then the
 * two optional strings, then an array of per-person objects. Values are read when the method runs,
 * so every field should be set before it is called.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import cn.evledex.library.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述：   添加日历
 */
public class AddLabelRequest implements IContentRequest{

    public String comeFrom = String.valueOf(7);
    public String labelName = "";
    public int isShare;
    public String color = "";
    public int isPublic;
    public String description = "";
    /**
     * Unlike the other strings, author starts as null; it is written only when the emptiness check
     * below lets it through.
     */
    public String author;
    public List<LabelShareInfo> labelShareInfos;

    /**
     * Each call uses a new serializer and StringWriter and changes no field, so the method can be
     * repeated.
     */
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
                        "name", "labelName")
                .text(this.labelName)
                .endTag(null,
                        "string");
        // color is a String, so String.valueOf simply returns it, or returns the text "null" if it
        // was set to null.
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name",
                        "color").text(String.valueOf(this.color))
                .endTag(null,
                        "string");
        // isShare and isPublic are ints that default to 0 and are always written in decimal.
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name",
                        "isShare")
                .text(String.valueOf(this.isShare))
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name",
                        "isPublic")
                .text(String.valueOf(this.isPublic))
                .endTag(null,
                        "int");
        // description and author are optional: each element appears only when StringUtil.isEmpty
        // returns false for that value.
        if (!StringUtil.isEmpty(description)) {
            serializer
                    .startTag(null,
                            "string")
                    .attribute("",
                            "name",
                            "description")
                    .text(String.valueOf(this.description))
                    .endTag(null,
                            "string");
        }
        if (!StringUtil.isEmpty(author)) {
            serializer
                    .startTag(null,
                            "string")
                    .attribute("",
                            "name",
                            "author")
                    .text(String.valueOf(this.author))
                    .endTag(null,
                            "string");
        }
        // A null or empty list leaves the labelShareInfo array out entirely.
        if (labelShareInfos != null && labelShareInfos.size() != 0) {
            serializer
                    .startTag(null,
                            "array");
            // The array's name attribute goes on right after its start tag, while the tag is still
            // open, as XmlSerializer requires for attributes.
            serializer.attribute(null, "name", "labelShareInfo");
            // One object per share entry, in list order; three entries give three object children
            // of the single array.
            for (LabelShareInfo labelShareInfo : labelShareInfos) {
                serializer.startTag(
                        null,
                        "object");

                serializer
                        .startTag(null,
                                "int")
                        .attribute("",
                                "name",
                                "actionType").text(String.valueOf(labelShareInfo.actionType))
                        .endTag(null,
                                "int");

                serializer
                        .startTag(null,
                                "string")
                        .attribute("",
                                "name",
                                "shareUin").text(labelShareInfo.shareUin)
                        .endTag(null,
                                "string");

                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name", "shareType")
                        .text(String.valueOf(labelShareInfo.shareType))
                        .endTag(null,
                                "int");

                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name", "smsNotify")
                        .text(String.valueOf(labelShareInfo.smsNotify))
                        .endTag(null,
                                "int");
                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name",
                                "emailNotify")
                        .text(String.valueOf(labelShareInfo.emailNotify))
                        .endTag(null,
                                "int");

                serializer.endTag(null,
                        "object");
            }

            serializer.endTag(null,
                    "array");
        }
        serializer.endTag(null,
                "object");
        serializer.endDocument();
        return sw.toString();
    }

    /**
     * 描述：   添加日历时 共享人信息
     */
    public static class LabelShareInfo {
        /**
         * Per-person share settings read by the loop above; shareType defaults to 2, and
         * actionType, smsNotify and emailNotify default to 0.
         */
        public int actionType = 0;
        public String shareUin = "";
        public int shareType = 2;
        public int smsNotify;
        public int emailNotify;
    }

}
