package cn.evledex.automail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.evledex.automail.data.ActivationConditions;
import cn.evledex.automail.data.ActivationPrefs;
import cn.evledex.automail.ui.activity.AlertActivity;
import cn.evledex.automail.ui.floatingwindow.FloatWindowManager;
import cn.evledex.automail.ui.floatingwindow.FloatWindowService;
import mail139.mpost.MPostTestRunner;

/**
 * Native-mail activation and its floating window as the app reaches them: ReadmaApplication's start and the system's
 * broadcasts to the manifest's receiver, against the stand-in's key server.
 */
@RunWith(MPostTestRunner.class)
public class AppStartActivationTest {
	private static final String IMSI = "460001234567890";
	private Application app;
	private TelephonyManager tm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(IMSI);
		shadowOf(tm).setSimOperator("46000");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		ResolveInfo mailClient = new ResolveInfo();
		mailClient.activityInfo = new ActivityInfo();
		mailClient.activityInfo.packageName = "com.example.nativemail";
		mailClient.activityInfo.name = "com.example.nativemail.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailClient);
	}

	@Test
	public void theAppStartTakesTheKeyServersConfigAndABootWithTheKnownCardOffersActivation() throws Exception {
		for (int i = 0; i < 200 && !ActivationConditions.getInstance().getConditions(app).isBootCheckEnabled(); i++) {
			Thread.sleep(50);
		}
		assertTrue(ActivationConditions.getInstance().getConditions(app).isBootCheckEnabled());

		ActivationPrefs.getInstance().saveImsi(app, IMSI);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent alert = null;
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			alert = shadowOf(app).getNextStartedActivity();
			if (alert != null && alert.getComponent() != null && AlertActivity.class.getName().equals(alert.getComponent().getClassName())) {
				break;
			}
			Thread.sleep(50);
		}
		assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
		assertTrue(ActivationPrefs.getInstance().isActivated(app));
	}

	/** The next service intent with the action (the app's start also starts other services). */
	private Intent next(String action) {
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !action.equals(started.getAction()));
		return started;
	}

	@Test
	public void anIncomingCallClosesTheProgressWindow() {
		FloatWindowService.openFloatWindow(app, "com.example.nativemail");
		ServiceController<FloatWindowService> window = Robolectric.buildService(FloatWindowService.class,
				next("open_float_window")).create().startCommand(0, 1);
		assertTrue(FloatWindowManager.isShowing());

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		window.withIntent(next("close_float_window")).startCommand(0, 2);
		assertFalse(FloatWindowManager.isShowing());
		window.destroy();
	}
}
