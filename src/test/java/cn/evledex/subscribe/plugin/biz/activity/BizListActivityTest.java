package cn.evledex.subscribe.plugin.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.SubscribeSession;
import cn.evledex.subscribe.global.MessageDispatcher;
import mail139.mpost.MPostTestRunner;

/**
 * A service account's conversation list: the served articles as one bubble per issue, the served menus in the
 * bottom bar, a pull from the list's top fetching older articles, and a web menu opening the in-app browser.
 */
@RunWith(MPostTestRunner.class)
public class BizListActivityTest {
	private static final int COLUMN = 301;

	/** A finger down near the list's top, dragged down and lifted, through the activity's window. */
	private static void pullDown(BizListActivity activity) {
		int[] at = new int[2];
		activity.listView.getLocationInWindow(at);
		float x = at[0] + activity.listView.getWidth() / 2f;
		float y = at[1] + 20;
		View window = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + 30 * i, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 240, 0));
	}

	/** List and menus fill from the stand-in; pulled down at its top it fetches the older article; 官网 opens the browser. */
	@Test
	public void servedIssuesAndMenusShowPullFetchesOlderAndWebMenuOpensBrowser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, BizListActivity.class).putExtra("columnId", COLUMN);
		ActivityController<BizListActivity> screen = Robolectric.buildActivity(BizListActivity.class, intent).setup();
		BizListActivity activity = screen.get();
		// the stand-in's three newest articles, one issue each, and its three menus
		SignedInTestSupport.idleUntil(() -> activity.adapter.getCount() == 3 && activity.labels[2] != null);
		assertEquals(2999.0, activity.adapter.getFirstTime(), 0.0);
		assertEquals(View.VISIBLE, activity.topContainer.getVisibility());

		// scrolled to its top (it opens on its newest), then pulled further down, the list asks the server for older
		// articles and shows the one it gets first
		activity.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pullDown(activity);
		SignedInTestSupport.idleUntil(() -> activity.adapter.getCount() == 4);
		assertEquals("寒潮蓝色预警", activity.adapter.getMessages().get(0).articles.get(0).title);

		SubscribeSession.tap(activity, "官网");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BizWebViewActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("url"),
				started.getStringExtra("url").startsWith("http://mpost.mail.10086.cn/WebService/img/svc_weather.png?&uin="));

		// closed, the list takes no more of the messages it listened to
		screen.pause().stop().destroy();
		activity.adapter.getMessages().clear();
		MessageDispatcher.getInstance().send(Message.obtain(null, 83886085));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.adapter.getCount());
	}
}
