package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.calendar.sync.SyncService;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.MainActivity;
import mail139.mpost.MPostTestRunner;

/**
 * As the app reaches it: the greeting-card row (贺卡) of the My tab opens the postcard home.
 */
@RunWith(MPostTestRunner.class)
public class MyTabPostcardTest {

	@Test
	public void myTabPostcardRowOpensThePostcardHome() {
		// the main screen binds the calendar's sync service
		Application app = RuntimeEnvironment.getApplication();
		SyncService sync = Robolectric.buildService(SyncService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
				sync.onBind(new Intent()));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.tabBar_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.row_backup).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostcardMainActivity.class.getName(), started.getComponent().getClassName());
	}
}
