package cn.evledex.automail.ui.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class FloatWindowServiceTest {

	@Test
	public void openShowsTheProgressWindowAndCloseRemovesItAndResetsTheFilling() {
		Application app = RuntimeEnvironment.getApplication();
		FloatWindowService.openFloatWindow(app, "com.example.nativemail");
		Intent open = shadowOf(app).getNextStartedService();
		assertEquals("open_float_window", open.getAction());

		ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class, open).create();
		controller.startCommand(0, 1);
		assertTrue(FloatWindowManager.isShowing());
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());

		FloatWindowService.closeFloatWindow(app);
		Intent close = shadowOf(app).getNextStartedService();
		assertEquals("close_float_window", close.getAction());
		controller.withIntent(close).startCommand(0, 2);
		assertFalse(FloatWindowManager.isShowing());
		assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
		Intent reset;
		do {
			// the timer also asks to close, since the mail client is not in front here
			reset = shadowOf(app).getNextStartedService();
		} while (reset != null && !reset.getComponent().getClassName().endsWith(".AutoFillService"));
		assertEquals("cn.evledex.automail.action.RESET", reset.getAction());
		controller.destroy();
	}

	/** Two close requests queued before the first is handled (timer ticks after the timeout): the second finds the window gone and does not crash the service. */
	@Test
	public void aSecondQueuedCloseIsHandledQuietly() {
		Application app = RuntimeEnvironment.getApplication();
		FloatWindowService.openFloatWindow(app, "com.example.nativemail");
		ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class,
				shadowOf(app).getNextStartedService()).create();
		controller.startCommand(0, 1);
		FloatWindowService.closeFloatWindow(app);
		FloatWindowService.closeFloatWindow(app);
		controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		assertFalse(FloatWindowManager.isShowing());
		controller.destroy();
	}
}
