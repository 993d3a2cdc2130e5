package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Adapter;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.utils.ContentStorage;
import mail139.mpost.MPostTestRunner;

/**
 * My postcards, opened from the postcard home, lists the saved JPGs; one opens in its
 * own screen and is deleted there, and the list no longer shows it on return.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class MyPostcardActivityTest {

	@After
	public void tearDown() {
		ApiUrls.setBase(ApiUrls.DEFAULT_BASE);
		PostcardMainActivity.postcardList = null;
	}

	/** A postcard JPG as the editor saves it, under a name no other run uses. */
	static File savedPostcard() throws Exception {
		File dir = new File(ContentStorage.postcardDir);
		dir.mkdirs();
		File card = new File(dir, System.currentTimeMillis() + "" + System.nanoTime() % 1000 + ".jpg");
		FileOutputStream out = new FileOutputStream(card);
		Bitmap.createBitmap(48, 76, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return card;
	}

	static int positionOf(Adapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(adapter.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void savedPostcardIsListedOpenedAndDeleted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ApiUrls.setBase("http://127.0.0.1:18080/WebService/");
		File card = savedPostcard();

		PostcardMainActivity home = Robolectric.buildActivity(PostcardMainActivity.class).setup().get();
		home.findViewById(R.id.topbar_rightImg).performClick();
		ActivityController<MyPostcardActivity> mine = Robolectric.buildActivity(MyPostcardActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		GridView grid = (GridView) mine.get().findViewById(R.id.grid_view);
		int position = positionOf(grid.getAdapter(), card.getName());
		assertTrue(position >= 0);

		grid.performItemClick(null, position, position);
		Intent open = shadowOf(mine.get()).getNextStartedActivity();
		assertEquals(card.getPath(), open.getStringExtra("filepath"));
		ModifyPostcardActivity modify = Robolectric.buildActivity(ModifyPostcardActivity.class, open).setup().get();
		modify.findViewById(R.id.mypostcard_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
		assertFalse(card.exists());
		assertTrue(modify.isFinishing());

		mine.pause().resume();
		assertEquals(-1, positionOf(grid.getAdapter(), card.getName()));
	}
}
