package cn.evledex.library.parser.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.parsers.LoginParser;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlParserTest {

	/** LoginParser reads the fields it knows and skips unknown subtrees whole. */
	@Test
	public void loginParserSkipsUnknownSubtrees() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><return><result>0</result>"
				+ "<extra><result>9</result><deep><x>1</x></deep></extra>"
				+ "<ssoid>sso-1</ssoid><userNumber>+86 138-0013-8000</userNumber></return>";

		LoginResponse response = new LoginParser().parse(
				XmlParserHelper.createXmlPullParser(new ByteArrayInputStream(xml.getBytes("UTF-8"))));

		assertNotNull(response);
		assertEquals("0", LoginResponse.code);
		assertEquals("sso-1", LoginResponse.ssoid);
		assertEquals("13800138000", LoginResponse.userNumber);
	}
}
