package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.postcard.model.Template;
import cn.evledex.subscribe.plugin.postcard.util.TemplateJsonParser;
import mail139.mpost.MPostTestRunner;

/**
 * Previewing a category's templates and going on to make a postcard from the one shown.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class PreViewPostcardActivityTest {
	private static final String GALLERY = "{\"returnCode\":0,\"categorys\":["
			+ "{\"typeId\":1,\"name\":\"节日\",\"pic\":\"holiday.png\",\"createtime\":\"2026-11-01\",\"template\":{\"templates\":["
			+ "{\"id\":11,\"name\":\"新年快乐\",\"preview\":\"newyear.png\",\"background\":\"newyear.png\",\"createtime\":\"2026-11-01\","
			+ "\"areas\":[{\"x\":90,\"y\":120,\"w\":300,\"h\":300,\"frame\":\"frame.png\"}]},"
			+ "{\"id\":12,\"name\":\"圣诞快乐\",\"preview\":\"xmas.png\",\"background\":\"xmas.png\",\"createtime\":\"2026-11-02\","
			+ "\"areas\":[{\"x\":330,\"y\":40,\"w\":150,\"h\":200,\"frame\":\"frame.png\"}]}]}}]}";

	@After
	public void tearDown() {
		PostcardMainActivity.postcardList = null;
	}

	@Test
	public void previewOpensTheEditorWithTheShownTemplate() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		PostcardMainActivity.postcardList = TemplateJsonParser.parseCategories(GALLERY);

		Intent intent = new Intent(app, PreViewPostcardActivity.class).putExtra("index", 0);
		PreViewPostcardActivity activity = Robolectric.buildActivity(PreViewPostcardActivity.class, intent).setup().get();
		assertEquals(2, PreViewPostcardActivity.itemCount);

		activity.openProduct();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductPostcardActivity.class.getName(), started.getComponent().getClassName());
		Template shown = (Template) started.getSerializableExtra("POSTCARDINFO");
		assertEquals(started.getIntExtra("index", -1) == 0 ? "新年快乐" : "圣诞快乐", shown.name);
	}
}
