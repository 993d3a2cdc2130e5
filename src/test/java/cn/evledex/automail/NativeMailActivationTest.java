package cn.evledex.automail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.evledex.automail.account.AccountManager;
import cn.evledex.automail.data.ActivationConditions;
import cn.evledex.automail.data.ActivationPrefs;
import cn.evledex.automail.ui.activity.AlertActivity;
import cn.evledex.automail.ui.activity.NativeMailActivationGuide;
import cn.evledex.automail.util.AccountUtil;
import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.framework.proxy.ProxyProvider;
import mail139.mpost.MPostTestRunner;

/**
 * Activation against a key service on 127.0.0.1 (reached through the framework's proxy setting).
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class NativeMailActivationTest {
	private static final String IMSI = "460001234567890";
	private static final String NUMBER = "13800000000";
	private static final String PASSWORD = "mail-Pa55";
	private static final String PWD_KEY = "pk-7f3a";
	private static final String KS = "ks-secret";

	private HttpServer server;
	private final List<String> calls = new CopyOnWriteArrayList<String>();
	private KeyPair rsa;
	private volatile boolean clientHasAccount;
	private volatile boolean keyServerBusy;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String op = exchange.getRequestURI().getPath().replace("/automail/", "");
			JSONObject reply = new JSONObject();
			try {
				JSONObject req = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				calls.add(op + (req.has("type") ? ":" + req.getInt("type") : ""));
				reply = answer(op, req);
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] data = reply.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		});
		server.start();
		final int port = server.getAddress().getPort();
		ProxyManager.getInstance().setProvider(new ProxyProvider() {
			@Override
			public ProxyInfo getProxy() {
				ProxyInfo info = new ProxyInfo();
				info.host = "127.0.0.1";
				info.port = port;
				return info;
			}
		});

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(IMSI);
		shadowOf(tm).setSimOperator("46000");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		ResolveInfo mailClient = new ResolveInfo();
		mailClient.activityInfo = new ActivityInfo();
		mailClient.activityInfo.packageName = "com.example.nativemail";
		mailClient.activityInfo.name = "com.example.nativemail.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailClient);
	}

	@After
	public void tearDown() {
		server.stop(0);
		ProxyManager.getInstance().setProvider(null);
	}

	/** The stand-in key service: the account of IMSI, its password sealed as the client expects. */
	private JSONObject answer(String op, JSONObject req) throws Exception {
		JSONObject reply = new JSONObject().put("code", "0").put("desc", "ok");
		if (op.equals("clientCheck")) {
			reply.put("hasAccount", clientHasAccount).put("isClientMode", false);
		} else if (op.equals("config")) {
			reply.put("isCloseBootConfig", true).put("isSwitchAutoConfig", true);
		} else if (op.equals("publicKey") && keyServerBusy) {
			return new JSONObject().put("code", "212").put("desc", "busy");
		} else if (op.equals("publicKey")) {
			reply.put("pubKey", Base64.encodeToString(rsa.getPublic().getEncoded(), Base64.NO_WRAP)).put("keyToken", "kt-1");
		} else if (op.equals("password")) {
			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
			String imsi = new String(rsaCipher.doFinal(Base64.decode(req.getString("imsi"), Base64.DEFAULT)), "UTF-8");
			if (!imsi.equals(IMSI) || !"kt-1".equals(req.getString("keyToken"))) {
				return new JSONObject().put("code", "113").put("desc", "unknown card");
			}
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(PWD_KEY.getBytes("UTF-8")), "AES"));
			reply.put("passId", "p1").put("mobileNumber", NUMBER).put("emailAddress", NUMBER + "@mail.example")
					.put("twoPwd", Base64.encodeToString(aes.doFinal(PASSWORD.getBytes("UTF-8")), Base64.NO_WRAP)).put("ks", KS);
		} else if (op.equals("pwdKey")) {
			String expected = AccountUtil.sign(KS, "p1" + req.getString("cNonce") + req.getString("timeStamp"));
			if (!expected.equals(req.getString("signature"))) {
				return new JSONObject().put("code", "401").put("desc", "bad signature");
			}
			reply.put("passId", "p1").put("mobileNumber", NUMBER).put("pwdKey", PWD_KEY);
		}
		return reply;
	}

	private void awaitCall(String call) throws InterruptedException {
		for (int i = 0; i < 200 && !calls.contains(call); i++) {
			Thread.sleep(50);
		}
		assertTrue(call + " in " + calls, calls.contains(call));
	}

	private Intent awaitStartedActivity() throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 200 && (started = shadowOf(app).getNextStartedActivity()) == null; i++) {
			Thread.sleep(50);
		}
		return started;
	}

	private void enableChecks() {
		ActivationConditions.getInstance().saveConfig(app, true, true, true, true, true, null, null, null, null, null, null);
	}

	@Test
	public void bootWithTheKnownCardOffersActivationOnce() throws Exception {
		enableChecks();
		ActivationPrefs.getInstance().saveImsi(app, IMSI);
		new NativeMailActivationReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		Intent alert = awaitStartedActivity();
		assertNotNull(alert);
		awaitCall("logInfo:1");
		assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
		assertTrue(ActivationPrefs.getInstance().isActivated(app));

		calls.clear();
		NativeMailActivator.getInstance().onBootCompleted(app);
		awaitCall("config");
		assertFalse("an activated phone is not checked again", calls.contains("clientCheck"));
	}

	@Test
	public void noOfferWhenTheUserAlreadyHasTheAccountOrTheSwitchIsOff() throws Exception {
		ActivationPrefs.getInstance().saveImsi(app, IMSI);
		NativeMailActivator.getInstance().onBootCompleted(app);
		awaitCall("config");
		assertFalse("boot switch off", calls.contains("clientCheck"));

		enableChecks();
		clientHasAccount = true;
		NativeMailActivator.getInstance().onBootCompleted(app);
		awaitCall("clientCheck");
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(ActivationPrefs.getInstance().isActivated(app));
	}

	@Test
	public void aNewCardIsLoggedAndClearsTheStoredAccountBeforeTheSwapCheck() throws Exception {
		enableChecks();
		ActivationPrefs.getInstance().saveImsi(app, "460009999999999");
		ActivationPrefs.getInstance().saveAccountInfo(app, "13900000000", "old", "old-key");
		new NativeMailActivationReceiver().onReceive(app, new Intent("android.intent.action.SIM_STATE_CHANGED"));

		assertEquals(IMSI, ActivationPrefs.getInstance().getImsi(app));
		assertEquals("", ActivationPrefs.getInstance().getMobileNumber(app));
		assertEquals(AlertActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
		awaitCall("logInfo:4");
		assertTrue(calls.indexOf("log") < calls.indexOf("clientCheck"));
	}

	@Test
	public void acceptingFetchesAndDecryptsTheAccountThenArmsTheFilling() throws Exception {
		AccountManager accounts = AccountManager.getInstance();
		final boolean[] result = new boolean[1];
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		accounts.autoConfigAccount(app, new cn.evledex.automail.request.callback.LogCallback() {
			@Override
			public void onLog(boolean success, String returnCode, String msg, Object... args) {
				result[0] = success;
				done.countDown();
			}
		});
		assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
		assertTrue(result[0]);
		assertEquals(java.util.Arrays.asList("publicKey", "password", "pwdKey"), calls);
		assertTrue(accounts.isAccountOpened(app));
		assertEquals(NUMBER, accounts.getAccount(app));
		assertEquals(PASSWORD, accounts.getPassword(app));

		accounts.updateConfig(app);
		awaitCall("config");
		for (int i = 0; i < 100 && !ActivationConditions.getInstance().getConditions(app).isAutoConfigEnabled(); i++) {
			Thread.sleep(50);
		}
		assertTrue(ActivationConditions.getInstance().getConditions(app).isAutoConfigEnabled());
		Intent fill = null;
		for (int i = 0; i < 100 && (fill = shadowOf(app).getNextStartedService()) == null; i++) {
			Thread.sleep(50);
		}
		assertEquals("cn.evledex.automail.service.AutoFillService", fill.getComponent().getClassName());
	}

	/** The key service stays busy (212) through the three retries: the run ends with a failure reported to its caller. */
	@Test
	public void aKeyServiceBusyAfterTheRetriesReportsTheFailure() throws Exception {
		keyServerBusy = true;
		final String[] code = new String[1];
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		AccountManager.getInstance().autoConfigAccount(app, new cn.evledex.automail.request.callback.LogCallback() {
			@Override
			public void onLog(boolean success, String returnCode, String msg, Object... args) {
				code[0] = success ? "ok" : returnCode;
				done.countDown();
			}
		});
		assertTrue(done.await(15, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals("212", code[0]);
		assertEquals(java.util.Arrays.asList("publicKey", "publicKey", "publicKey", "publicKey"), calls);
	}

	@Test
	public void theAlertLeadsToTheGuideWhichConfiguresAndOpensTheMailClientUnderTheProgressWindow() throws Exception {
		ComponentName client = new ComponentName("com.example.nativemail", "com.example.nativemail.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(client, launcher);

		AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alert.isFinishing());
		Intent guideIntent = shadowOf(alert).getNextStartedActivity();
		assertEquals(NativeMailActivationGuide.class.getName(), guideIntent.getComponent().getClassName());

		NativeMailActivationGuide guide = Robolectric.buildActivity(NativeMailActivationGuide.class, guideIntent).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		Button configure = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof Button && "自动配置".equals(((Button) root.getChildAt(i)).getText().toString())) {
				configure = (Button) root.getChildAt(i);
			}
		}
		configure.performClick();
		awaitCall("pwdKey");
		for (int i = 0; i < 200 && !guide.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(guide.isFinishing());
		assertEquals(client, shadowOf(guide).getNextStartedActivity().getComponent());
		Intent window;
		do {
			// the config reply also starts AutoFillService, in either order
			window = shadowOf(app).getNextStartedService();
		} while (window != null && !"open_float_window".equals(window.getAction()));
		assertEquals("com.example.nativemail", window.getStringExtra("email_package_name"));
		assertEquals(PASSWORD, AccountManager.getInstance().getPassword(app));
		awaitCall("logInfo:13");
		assertTrue(calls.contains("logInfo:5") && calls.contains("logInfo:9") && calls.contains("logInfo:10"));
	}

	@Test
	public void theNotificationsNoRemindActionRemovesItAndIsLogged() throws Exception {
		NativeMailActivator.getInstance().showNotification(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(200));

		new NativeMailActivationReceiver().onReceive(app, new Intent("auto_fill.intent.action.NOTIFICATION_NO_REMIND"));
		assertNull(shadowOf(nm).getNotification(200));
		awaitCall("logInfo:12");
	}
}
