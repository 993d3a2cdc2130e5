package cn.evledex.subscribe.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
import cn.evledex.subscribe.utils.SyncScheduler;

/** Test support: signs in through the app's login request and runs the start-up fetch of categories and columns. */
public final class SubscribeSession {

	private SubscribeSession() {
	}

	/** The stand-in's account, signed in as the login screen does; the session is stored by the login reply. */
	static void signIn(Application app) {
		SyncScheduler.sendSyncRequest(app, "13800000000", "test1234", false);
		idle();
	}

	/** The fetch ReadmaApplication starts at launch: categories and columns into the local database. */
	static void fetchColumns(Application app) throws Exception {
		Robolectric.buildService(OperationBeforeLoginService.class,
				new Intent(OperationBeforeLoginService.getNewDataAction)).create().startCommand(0, 1);
		await(() -> new cn.evledex.subscribe.database.SubscribeManager(app).fetchSubscriptions() != null);
		// the categories come before their columns: wait for a news column and the service account too
		final SubscribeDbManager catalogue = new SubscribeDbManager(app);
		await(() -> catalogue.getMagazineById(101) != null && catalogue.getMagazineById(301) != null);
		// the main screen's subscription sync: the account's subscriptions into the subscribe table
		final boolean[] synced = new boolean[1];
		MessageDispatcher.getInstance().register(65539, (o, msg) -> synced[0] = true);
		new SubscribeDbAdapter(app).syncAndSubscribe(app, null, true);
		await(() -> synced[0]);
	}

	/** Whether the stand-in keeps column cid subscribed for the account (its run/state.json). */
	static boolean serverSubscribed(int cid) throws Exception {
		String state = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/run/state.json")), "UTF-8");
		org.json.JSONObject subs = new org.json.JSONObject(state).getJSONObject("subs").optJSONObject("13800000000");
		return subs != null && subs.has(String.valueOf(cid));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds (20 s at most). */
	static void await(Callable<Boolean> done) throws InterruptedException {
		SignedInTestSupport.idleUntil(() -> {
			try {
				return done.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Whether part takes room (a size above 0x0) once row is laid out on a 480-pixel-wide screen. */
	static boolean takesRoom(View row, View part) {
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return part.getMeasuredWidth() > 0 && part.getMeasuredHeight() > 0;
	}

	/**
	 * Touches the word (a text, or an image's description) where it shows on the activity's screen, down and up at its
	 * middle; fails when it does not show there.
	 */
	public static void tap(Activity activity, String word) {
		idle();
		View text = shown(activity.getWindow().getDecorView(), word);
		if (text == null || text.getWidth() == 0 || text.getHeight() == 0) {
			throw new AssertionError(word + " does not show");
		}
		tap(text);
	}

	/** Touches the view down and up at its middle through the window it shows in (an activity's or a popup's), once laid out. */
	public static void tap(View view) {
		press(view, 0);
	}

	/** Holds a finger on the view's middle through its window past the long-press timeout, then lifts it. */
	public static void hold(View view) {
		press(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
	}

	private static void press(View view, long heldMillis) {
		idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (heldMillis > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
		}
		long up = Math.max(t + 50, SystemClock.uptimeMillis());
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static View shown(View view, String word) {
		return first(view, v -> {
			CharSequence said = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
			return v.isShown() && said != null && word.equals(said.toString());
		});
	}

	/** The first view under view (itself included) that matches. */
	public static View first(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of the type under view. */
	static <T extends View> T find(View view, Class<T> type) {
		return type.cast(first(view, type::isInstance));
	}
}
