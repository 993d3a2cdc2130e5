package mail139.mpost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run by MPostTestRunner inside the sandbox before each test's application is made: puts back what a
 * fresh process has in the app's statics that earlier tests of the same JVM changed (singletons holding
 * an earlier test's application, the service address, the network state).
 */
public final class FreshProcess {

	/** Lazily made singletons and helpers a fresh process starts without. */
	private static final String[][] NULLED = {
			{ "cn.evledex.subscribe.download.controller.ControllerManager", "instance" },
			{ "cn.evledex.subscribe.download.controller.ControllerManager", "columnIds" },
			{ "cn.evledex.subscribe.download.controller.ItemController", "instance" },
			{ "cn.evledex.subscribe.download.controller.ColumnController", "instance" },
			{ "cn.evledex.subscribe.download.MagazineNotifyManager", "instance" },
			{ "cn.evledex.subscribe.service.AlarmScheduler", "instance" },
			{ "cn.evledex.subscribe.utils.ActionLogRecorder", "instance" },
			{ "cn.evledex.subscribe.utils.LoginObserver", "instance" },
			{ "cn.evledex.subscribe.utils.MailListUtils", "dbHelper" },
			{ "cn.evledex.subscribe.utils.ContentFileUtils", "dbHelper" },
			{ "cn.evledex.subscribe.activity.BillDetailActivity", "billDataCache" },
			{ "cn.evledex.subscribe.activity.LoginActivity", "instance" },
			{ "cn.evledex.subscribe.global.MessageDispatcher", "instance" },
			{ "cn.evledex.library.base.MessageManager", "instance" },
			{ "com.evledex.thinkmail.lib.AccountRepository", "instance" },
			{ "com.evledex.thinkmail.lib.controller.AccountController", "instance" },
			{ "com.evledex.thinkmail.lib.mail.contact.personal.ContactSyncManager", "instance" },
			{ "com.evledex.thinkmail.lib.provider.PersonalContactProvider", "instance" },
			{ "com.evledex.thinkmail.lib.provider.RecipientHistoryProvider", "instance" } };

	private FreshProcess() {
	}

	public static void reset() throws ReflectiveOperationException {
		ClassLoader loader = FreshProcess.class.getClassLoader();
		for (String[] field : NULLED) {
			set(Class.forName(field[0], true, loader), field[1], null);
		}
		set(Class.forName("cn.evledex.subscribe.service.DownloadRssService", true, loader), "downloading", Boolean.FALSE);
		Class<?> netState = Class.forName("cn.evledex.framework.netState.NetworkState", true, loader);
		set(netState, "state", 0);
		set(netState, "type", 0);
		set(Class.forName("cn.evledex.framework.netState.ConnectionReceiver", true, loader), "listeners",
				new java.util.ArrayList<Object>());
		cn.evledex.framework.proxy.ProxyManager.getInstance().setProvider(null);
		cn.evledex.subscribe.request.ApiUrls.setBase(cn.evledex.subscribe.request.ApiUrls.DEFAULT_BASE);
		currentApplicationPrefs();
	}

	/** After the test's application is made: the stores SubscribeCacheUtil made at class load, on this application; the
	 * graphics' class table; the app's task in the running tasks. */
	public static void withApplication() throws ReflectiveOperationException {
		Application app = RuntimeEnvironment.getApplication();
		lastApplication = app;
		app.registerActivityLifecycleCallbacks(new AppTask(app));
		Class<?> cache = cn.evledex.subscribe.utils.SubscribeCacheUtil.class;
		set(cache, "subscribeDao", new cn.evledex.subscribe.database.NumberRecordDao(app));
		set(cache, "localStore", new cn.evledex.subscribe.database.SubscribeDbManager(app));
		set(cache, "magazineDao", null);
		// native graphics fill their java.nio class table at the first buffer call, and two image threads making that
		// call at once abort the JVM ("Class not found: java/nio/..."): it is made here first, on the test's thread
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	/** Lists the app's task in ActivityManager.getRunningTasks as a device does: its activities from the first made to
	 * the last, while any is alive; the host itself lists none. */
	private static final class AppTask implements Application.ActivityLifecycleCallbacks {
		private final List<Activity> alive = new ArrayList<Activity>();
		private final ActivityManager manager;

		AppTask(Application app) {
			manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		}

		private void list() {
			if (alive.isEmpty()) {
				shadowOf(manager).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
				return;
			}
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = alive.get(0).getComponentName();
			task.topActivity = alive.get(alive.size() - 1).getComponentName();
			task.numActivities = alive.size();
			shadowOf(manager).setTasks(Collections.singletonList(task));
		}

		public void onActivityCreated(Activity activity, android.os.Bundle state) {
			alive.add(activity);
			list();
		}

		public void onActivityDestroyed(Activity activity) {
			alive.remove(activity);
			list();
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
		}
	}

	private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * SharedPrefsUtil keeps the application of the test that first loaded it (a final static taken at class
	 * load); a process has one application, so it is given one context that answers with the current
	 * test's application. Set once per sandbox, before the class is used.
	 */
	private static void currentApplicationPrefs() throws ReflectiveOperationException {
		Field f = cn.evledex.subscribe.utils.SharedPrefsUtil.class.getDeclaredField("appContext");
		f.setAccessible(true);
		if (f.get(null) instanceof CurrentApplication) {
			return;
		}
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
		unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), new CurrentApplication());
	}

	/** The last test's application: threads that an earlier test left running (uploads) may still read the preferences
	 * while the next test's application is being made. */
	private static volatile Application lastApplication;

	private static Application currentApplication() {
		Application app = RuntimeEnvironment.getApplication();
		return app != null ? app : lastApplication;
	}

	private static final class CurrentApplication extends ContextWrapper {
		CurrentApplication() {
			super(null);
		}

		@Override
		public SharedPreferences getSharedPreferences(String name, int mode) {
			return currentApplication().getSharedPreferences(name, mode);
		}

		@Override
		public Context getApplicationContext() {
			return currentApplication();
		}
	}
}
