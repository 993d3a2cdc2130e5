package cn.evledex.subscribe.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import cn.evledex.subscribe.model.ArticleInfo;
import mail139.mpost.MPostTestRunner;

/**
 * An article reply: with pictures shown, each image name gets the reply's size suffix.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class SubscribeParserTest {

	private static final String REPLY = "{\"ReturnCode\":\"0\",\"SerialID\":12,\"Suffix\":\"320\",\"ContentItems\":["
			+ "{\"ItemContentType\":\"img\",\"ItemContent\":\"http://127.0.0.1/p/a.jpg\"},"
			+ "{\"ItemContentType\":\"img\",\"ItemContent\":\"http://127.0.0.1/p/b.png\"}]}";

	@Test
	public void imageNamesGetTheSizeSuffixWhenPicturesAreShown() {
		ArticleInfo article = SubscribeParser.parseContent(REPLY, true);
		assertEquals(12, article.id);
		assertEquals(Arrays.asList("http://127.0.0.1/p/a_320.jpg", "http://127.0.0.1/p/b_320.png"), article.tags);
		assertEquals("http://127.0.0.1/p/a_320.jpg", article.parts.get(0).get("item_content"));
	}

	@Test
	public void withoutPicturesTheNamesStayAndErrorsGiveNothing() {
		ArticleInfo article = SubscribeParser.parseContent(REPLY, false);
		assertEquals(Arrays.asList("http://127.0.0.1/p/a.jpg", "http://127.0.0.1/p/b.png"), article.tags);
		assertEquals("106", SubscribeParser.parseContent("{\"ReturnCode\":\"106\"}", true).title);
		assertNull(SubscribeParser.parseContent("not json", true));
		assertNull(SubscribeParser.parseContent("", true));
	}
}
