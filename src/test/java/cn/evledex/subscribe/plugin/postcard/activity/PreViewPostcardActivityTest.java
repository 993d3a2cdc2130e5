package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.library.context.ContextHolder;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.SubscribeSession;
import cn.evledex.subscribe.plugin.postcard.model.Template;
import mail139.mpost.MPostTestRunner;

/**
 * Previewing a category's templates and going on to make a postcard from the one shown.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class PreViewPostcardActivityTest {
	/** The preview of the first category of the gallery that the postcard home loads from the stand-in. */
	static PreViewPostcardActivity openPreview() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ContextHolder.context = app;
		PostcardMainActivity home = Robolectric.buildActivity(PostcardMainActivity.class).setup().get();
		final GridView gallery = (GridView) home.findViewById(R.id.grid_view);
		SignedInTestSupport.idleUntil(() -> gallery.getAdapter().getCount() > 0);
		shadowOf(gallery).performItemClick(0);
		return Robolectric.buildActivity(PreViewPostcardActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void previewOpensTheEditorWithTheShownTemplate() throws Exception {
		PreViewPostcardActivity activity = openPreview();
		assertEquals(2, PreViewPostcardActivity.itemCount);

		activity.openProduct();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductPostcardActivity.class.getName(), started.getComponent().getClassName());
		Template shown = (Template) started.getSerializableExtra("POSTCARDINFO");
		assertEquals(started.getIntExtra("index", -1) == 0 ? "新年快乐" : "圣诞快乐", shown.name);
	}

	/** › pages to 节日's second template: the page shown then holds its picture, whose touch opens the editor with it. */
	@Test
	public void nextShowsTheSecondTemplate() throws Exception {
		PreViewPostcardActivity activity = openPreview();
		SubscribeSession.tap(activity, "下一张");
		SubscribeSession.tap(activity.findViewById(R.id.viewpager));

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("圣诞快乐", ((Template) started.getSerializableExtra("POSTCARDINFO")).name);
	}
}
