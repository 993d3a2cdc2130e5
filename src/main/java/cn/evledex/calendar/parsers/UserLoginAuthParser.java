/*
 * Reads a login authorisation reply in XML with a pull parser, filling a UserLoginAuthResponse
 * from the child elements of responsedata. parseInner loops while the current event is a start
 * tag. A responsedata tag creates the response, and known child tags are read with nextText. Any
 * other tag is logged and handed to skipSubTree. The loop ends at the first end tag reached, such
 * as the closing responsedata tag.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.UserLoginAuthResponse;
import cn.evledex.library.parser.xml.XmlParser;
import cn.evledex.library.util.LogUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserLoginAuthParser extends XmlParser<UserLoginAuthResponse>
{

    public static String TAG = "UserLoginAuthParser";

    @Override
    protected UserLoginAuthResponse parseInner(XmlPullParser parser)
        throws IOException, XmlPullParserException
    {
        int type = parser.getEventType();
        UserLoginAuthResponse event = null;
        // 2 is XmlPullParser.START_TAG; nextTag at the bottom moves to the next start or end tag,
        // so reaching an end tag exits the loop.
        while (type == 2)
        {
            String name = parser.getName();
            if ("responsedata".equals(name))
            {
                // responsedata only contains other elements, so the nextTag that follows steps
                // into its first child.
                event = new UserLoginAuthResponse();
            } else
            if ("account".equals(name))
            {
                // nextText returns the element's text and leaves the parser on its end tag, so the
                // following nextTag reaches the next sibling.
                event.account = parser.nextText();
            } else
            if ("returncode".equals(name))
            {
                event.result = parser.nextText();
            } else
            if ("realSid".equals(name))
            {
                event.realSid = parser.nextText();
            } else
            if ("mailSid".equals(name))
            {
                event.mailSid = parser.nextText();
            } else
            if ("partId".equals(name))
            {
                event.partId = parser.nextText();
            } else
            {
                LogUtil.w(LoginParser.class, TAG, (new StringBuilder("Found tag that we don't recognize: ")).append(name).toString());
                skipSubTree(parser);
            }
            type = parser.nextTag();
        }
        return event;
    }
}
