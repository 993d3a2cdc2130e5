package cn.evledex.subscribe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.SyncScheduler;

/**
 * Signs the stand-in's account in through the app's own login request (the session lands in SessionUserPrefs)
 * and stores it as LoginActivity does.
 */
public final class SignedInTestSupport {
	public static final String ACCOUNT = "13800000000";

	private SignedInTestSupport() {
	}

	/** Runs the main looper (its clock too) until the condition holds, at most 20 s. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}

	/** The next service the app started with this action, skipping the others. */
	public static Intent nextStartedService(Application app, String action) {
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
			assertNotNull(started);
		} while (!action.equals(started.getAction()));
		return started;
	}

	public static void signIn(final Context context) throws Exception {
		SessionUserPrefs.setSessionUserSid(null, context);
		SyncScheduler.sendSyncRequest(context, ACCOUNT, "test1234", true);
		idleUntil(() -> SessionUserPrefs.getSessionUserSid(context) != null);
		ContentValues values = new ContentValues();
		values.put("name", ACCOUNT);
		values.put("password", "test1234");
		new AccountDao(context).saveAccount(values);
	}
}
