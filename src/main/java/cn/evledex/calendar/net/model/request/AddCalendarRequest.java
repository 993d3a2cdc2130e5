/*
 * Gathers the fields of a new schedule entry, plus an optional list of invitees, and flattens them
 * into one XML document in fmtRequestToXmlString. Each scalar field becomes a child of the root
 * object element. Its tag (int or string) is chosen per field, its name attribute carries the
 * field name, and its text is the field value. Invitees, when present, are nested after the scalar
 * fields as an array of object elements. Fields are read at call time, so callers fill the public
 * fields first and serialize last.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 描述：  添加日程
 */
public class AddCalendarRequest implements IContentRequest{

    /**
     * Most string fields default to "" rather than null, so a field that is never set is written
     * with empty text instead of reaching text() as null.
     */
    public String comeFrom = String.valueOf(7);
    public String labelId = "";
    public int recMySms;
    public int recMyEmail;
    public String startTime = "";
    public String endTime = "";
    public String calendarType = "10";
    public String beforeTime = "";
    public int beforeType;
    public int sendInterval;
    public String week = "";
    public String content = "";
    public String title = "";
    public String site = "";
    public String dateFlag = "";
    public String endDateFlag = "";
    public String recMobile = "";
    public String recEmail = "";
    /**
     * enable starts at 1 and specialType at 0, and the other int fields default to 0, so every int
     * element is written even when the caller never sets it.
     */
    public int enable = 1;
    public int specialType = 0;
    public String gid = "";
    /**
     * Left null by default; a null or empty list leaves the whole inviteInfo array out of the
     * output.
     */
    public List<InviteInfo> inviteInfos;
    
    
    /**
     * Elements appear in the order of the calls below, not the order of the field declarations:
     * enable is written before the string fields, and specialType after gid.
     */
    @Override
    public String fmtRequestToXmlString() throws IOException {
        // Each call builds its own serializer and buffer, so no serializer state carries over
        // between calls.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter sw = new StringWriter();
        serializer.setOutput(sw);
        // Passing true for the standalone flag adds standalone="yes" to the XML declaration.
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
        // The tag gives the type the value is sent as, not its Java type: labelId, startTime,
        // endTime and calendarType are Strings here but travel in int elements, written exactly as
        // stored.
        serializer
                .startTag(null,
                        "int")
                .attribute(
                        "",
                        "name",
                        "labelId")
                .text(this.labelId)
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "recMySms")
                .text(String.valueOf(this.recMySms))
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "recMyEmail")
                .text(String.valueOf(this.recMyEmail))
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "startTime")
                .text(this.startTime)
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "endTime")
                .text(this.endTime)
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "calendarType")
                .text(this.calendarType)
                .endTag(null,
                        "int");
        // beforeTime is already a String, so String.valueOf returns its text unchanged; if it were
        // null this call would produce the four-letter text "null".
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "beforeTime")
                .text(String.valueOf(this.beforeTime))
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "beforeType")
                .text(String.valueOf(this.beforeType))
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "sendInterval")
                .text(String.valueOf(this.sendInterval))
                .endTag(null,
                        "int");
        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "enable")
                .text(String.valueOf(this.enable))
                .endTag(null,
                        "int");


        // The string fields follow. Their values go out verbatim, with the serializer escaping XML
        // special characters, so a title of A&B is written as A&amp;B.
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "week")
                .text(this.week)
                .endTag(null,
                        "string");

        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "content")
                .text(this.content)
                .endTag(null,
                        "string");
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "title")
                .text(this.title)
                .endTag(null,
                        "string");
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "site")
                .text(this.site)
                .endTag(null,
                        "string");

        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "dateFlag")
                .text(this.dateFlag)
                .endTag(null,
                        "string");
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "endDateFlag")
                .text(this.endDateFlag)
                .endTag(null,
                        "string");
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "recMobile")
                .text(this.recMobile)
                .endTag(null,
                        "string");
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "recEmail")
                .text(this.recEmail)
                .endTag(null,
                        "string");
        serializer
                .startTag(null,
                        "string")
                .attribute("",
                        "name", "gid")
                .text(this.gid)
                .endTag(null,
                        "string");

        serializer
                .startTag(null,
                        "int")
                .attribute("",
                        "name", "specialType")
                .text(String.valueOf(this.specialType))
                .endTag(null,
                        "int");

        // A null list and an empty list both skip the array, so the document then has no
        // inviteInfo element at all rather than an empty one.
        if (inviteInfos != null && inviteInfos.size() != 0) {
            serializer
                    .startTag(null,
                            "array");
            // The name attribute has to be added right after startTag and before any child starts,
            // because XmlSerializer accepts attributes only while the start tag is still open.
            serializer.attribute(null, "name", "inviteInfo");
            // Each invitee becomes one object element inside the single array, in list order; two
            // invitees give one array that holds two objects.
            for (InviteInfo inviteInfo : inviteInfos) {
                serializer.startTag(
                        null,
                        "object");

                // inviterUin has no default in InviteInfo, so an invitee whose uin was never set
                // passes null to text().
                serializer
                        .startTag(null,
                                "string")
                        .attribute("",
                                "name",
                                "inviterUin").text(inviteInfo.inviterUin)
                        .endTag(null,
                                "string");

                serializer
                        .startTag(null,
                                "string")
                        .attribute("",
                                "name",
                                "recEmail").text(inviteInfo.recEmail)
                        .endTag(null,
                                "string");

                serializer.startTag(null,
                        "string")
                        .attribute("",
                                "name", "recMobile")
                        .text(inviteInfo.recMobile)
                        .endTag(null,
                                "string");

                // inviteAuth defaults to 2 and actionType to 0 in InviteInfo, so those values are
                // written unless the caller changes them.
                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name", "inviteAuth")
                        .text(String.valueOf(inviteInfo.inviteAuth))
                        .endTag(null,
                                "int");

                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name",
                                "actionType")
                        .text(String.valueOf(inviteInfo.actionType))
                        .endTag(null,
                                "int");
                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name",
                                "recMySms")
                        .text(String.valueOf(inviteInfo.recMySms))
                        .endTag(null,
                                "int");
                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name",
                                "recMyEmail")
                        .text(String.valueOf(inviteInfo.recMyEmail))
                        .endTag(null,
                                "int");
                // smsNotify and emailNotify are filled from recMySms and recMyEmail, so each pair
                // always carries the same number; InviteInfo has no separate fields for them.
                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name",
                                "smsNotify")
                        .text(String.valueOf(inviteInfo.recMySms))
                        .endTag(null,
                                "int");
                serializer.startTag(null,
                        "int")
                        .attribute("",
                                "name",
                                "emailNotify")
                        .text(String.valueOf(inviteInfo.recMyEmail))
                        .endTag(null,
                                "int");
                // Closing each invitee's object here keeps its fields grouped; without it, later
                // invitees would be nested inside earlier ones.
                serializer.endTag(null,
                        "object");
            }

            serializer.endTag(null,
                    "array");
        }

        // Closes the root object opened at the top; it must come after the optional array so that
        // the array stays inside the root.
        serializer.endTag(null,
                "object");
        // endDocument flushes the serializer into the StringWriter, and the string is read only
        // after this so that it holds the full document.
        serializer.endDocument();
        return sw.toString();
    }

    /**
     * 描述：   添加写日程时邀请人信息
     */
    public static class InviteInfo {
        /**
         * Per-invitee values read by the loop in fmtRequestToXmlString; inviterUin is the only one
         * without a default.
         */
        public String inviterUin;
        public int inviteAuth = 2;
        public int actionType = 0;
        public int recMySms = 0;
        public int recMyEmail = 0;
        public String recMobile = "";
        public String recEmail = "";
    }
}
