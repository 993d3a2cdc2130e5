package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.subscribe.AppConfig;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.service.OperationAfterLoginService;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
import cn.evledex.subscribe.service.ScreenImageFetchService;
import cn.evledex.subscribe.utils.ActionLogRecorder;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.utils.ScreenImageCache;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import mail139.mpost.MPostTestRunner;

/**
 * The start of the app against the stand-in server: the splash moves on to sign-in or to the main screen.
 */
@RunWith(MPostTestRunner.class)
public class StartFlowTest {

	/**
	 * A new message dispatcher for each test: the app keeps one for the process, and answers to an
	 * earlier test's requests must not reach this test's screens.
	 */
	public static void freshDispatcher() throws Exception {
		Field instance = MessageDispatcher.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Before
	public void fresh() throws Exception {
		freshDispatcher();
	}

	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	public static Intent nextStarted(Class<? extends Activity> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		do {
			next = shadowOf(app).getNextStartedActivity();
		} while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName())));
		return next;
	}

	/** Trusts the stand-in's certificate (stubs/server/run/tls.crt) for https, as a device with that certificate installed would. */
	public static void trustStandin() throws Exception {
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		store.load(null, null);
		try (FileInputStream crt = new FileInputStream("stubs/server/run/tls.crt")) {
			store.setCertificateEntry("standin", CertificateFactory.getInstance("X.509").generateCertificate(crt));
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	/** The next service start the app asked for that the manifest resolves to cls. */
	public static Intent nextService(Class<?> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		do {
			next = shadowOf(app).getNextStartedService();
		} while (next != null && !cls.getName().equals(app.getPackageManager().resolveService(next, 0).serviceInfo.name));
		return next;
	}

	private ImageScreenActivity splash() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ImageScreenActivity.class);
		final ImageScreenActivity splash = Robolectric.buildActivity(ImageScreenActivity.class, launch).setup().get();
		idleUntil(() -> splash.jumpPending);
		return splash;
	}

	/** With no stored account the splash hands over to sign-in after its three seconds. */
	@Test
	public void theSplashLeadsANewUserToSignIn() throws Exception {
		ImageScreenActivity splash = splash();
		assertEquals(View.GONE, splash.findViewById(R.id.debug_panel).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent login = nextStarted(LoginActivity.class);
		assertNotNull(login);
		assertTrue(login.getBooleanExtra("hasLogin", true) == false);
		assertTrue(splash.isFinishing());
	}

	/** A stored account signs in silently and the splash opens the main screen. */
	@Test
	public void theSplashSignsAStoredAccountInAndOpensTheMainScreen() throws Exception {
		ContentValues values = new ContentValues();
		values.put("name", "13800000000");
		values.put("password", "test1234");
		new AccountDao(RuntimeEnvironment.getApplication()).saveAccount(values);
		final Application app = RuntimeEnvironment.getApplication();
		ImageScreenActivity splash = splash();
		idleUntil(() -> SessionUserPrefs.getSessionUserSid(app).length() > 0);
		assertEquals("13800000000", SessionUserPrefs.getSessionUserName(app));
		shadowOf(Looper.getMainLooper()).idle();
		splash.findViewById(R.id.cover_arrow).performClick();
		assertNotNull(nextStarted(MainActivity.class));
	}

	/** The Application points the app at the system proxy and asks for the before-sign-in service. */
	@Test
	public void theApplicationSetsTheProxyAndStartsTheBeforeSignInService() {
		assertEquals("127.0.0.1", ProxyManager.getInstance().getProxy().host);
		assertEquals(18080, ProxyManager.getInstance().getProxy().port);
		assertNotNull(nextService(OperationBeforeLoginService.class));
		assertEquals("release", AppConfig.envirName);
	}

	/** The first start puts the shortcut on the launcher, later starts leave it. */
	@Test
	public void theFirstStartInstallsTheShortcutOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		splash();
		splash();
		int installs = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				installs++;
				Intent target = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				assertEquals(ImageScreenActivity.class.getName(), target.getComponent().getClassName());
				assertEquals(app.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals(1, installs);
	}

	/** The splash's fetch request reaches the service, which caches the server's next splash images. */
	@Test
	public void theSplashFetchesTheNextSplashImages() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentStorage.initDirs();
		splash();
		Intent fetch = nextService(ScreenImageFetchService.class);
		final ScreenImageFetchService service = Robolectric.buildService(ScreenImageFetchService.class, fetch).create().startCommand(0, 1).get();
		idleUntil(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(2, ScreenImageCache.getScreenImageVersion(app));
		assertTrue(ScreenImageCache.isScreenImageCached(app, 2));
	}

	/** The before-sign-in service fetches the server's column ids. */
	@Test
	public void theBeforeSignInServiceFetchesTheColumnIds() throws Exception {
		Intent start = nextService(OperationBeforeLoginService.class);
		Robolectric.buildService(OperationBeforeLoginService.class, start).create().startCommand(0, 1);
		idleUntil(() -> OperationBeforeLoginService.newColumns.contains("101"));
	}

	/** After sign-in the service stores the account's address-book contacts from the card server. */
	@Test
	public void theAfterSignInServiceStoresTheContacts() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ContentValues values = new ContentValues();
		values.put("name", "13800000000");
		values.put("password", "test1234");
		new AccountDao(app).saveAccount(values);
		SignInTest.signedIn();
		trustStandin();
		Robolectric.buildService(OperationAfterLoginService.class,
				new Intent("cn.evledex.mpost.service.OperationAfterLoginService").setPackage(app.getPackageName()))
				.create().startCommand(0, 1);
		idleUntil(() -> new MailDataManager(app).getAllEntries().size() >= 3);
	}

	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}

	private static boolean serverLogHas(int since, String key, Object value) {
		try {
			JSONArray logs = SignInTest.standinState().getJSONArray("logs");
			for (int i = since; i < logs.length(); i++) {
				if (logs.getJSONObject(i).getJSONObject("body").toString().contains("\"" + key + "\":" + value)) {
					return true;
				}
			}
		} catch (Exception e) {
			// not written yet
		}
		return false;
	}

	/** Showing the splash reports the start to both analytics agents and records it on the log server. */
	@Test
	public void theSplashReportsTheStart() throws Exception {
		final int before = SignInTest.standinState().getJSONArray("logs").length();
		splash();
		assertTrue(logged("AnalyticsUM", "event UM_E_Startup"));
		assertTrue(logged("AnalyticsMM", "event MM_E_Startup"));
		idleUntil(() -> serverLogHas(before, "AID", 104172));
	}

	/** Every screen tells both analytics agents when it is shown and left. */
	@Test
	public void aScreenReportsItsVisitToTheAnalytics() {
		Robolectric.buildActivity(AboutActivity.class).setup().pause();
		String page = AboutActivity.class.getName();
		assertTrue(logged("AnalyticsUM", "resume " + page) && logged("AnalyticsUM", "pause " + page));
		assertTrue(logged("AnalyticsMM", "resume " + page) && logged("AnalyticsMM", "pause " + page));
	}

	/** An action recorded while the network is down is saved to a file and sent when the network returns. */
	@Test
	public void keptLogsAreSentWhenTheNetworkReturns() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final int before = SignInTest.standinState().getJSONArray("logs").length();
		final long marker = System.nanoTime() % 100000000L;
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		ActionLogRecorder recorder = ActionLogRecorder.getInstance(app);
		recorder.recordAction(104999, 0, String.valueOf(marker));
		assertTrue(String.valueOf(recorder.loadPendingLogs()).contains("\"Ext1\":" + marker));
		assertFalse(serverLogHas(before, "Ext1", marker));

		shadowOf(network).setActiveNetworkInfo(up);
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		idleUntil(() -> serverLogHas(before, "Ext1", marker));
	}
}
