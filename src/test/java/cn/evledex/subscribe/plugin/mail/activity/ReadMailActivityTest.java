package cn.evledex.subscribe.plugin.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.framework.proxy.system.SystemProxyProvider;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import mail139.mpost.MPostTestRunner;

/**
 * Reading a pushed mail through the web-service reader, against the stand-in server's readMail.do
 * (127.0.0.1:18080 through the app's proxy setting): the body is fetched, shown and kept.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ReadMailActivityTest {
	private static final String STANDIN = "http://127.0.0.1:18080";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ProxyInfo proxy = new ProxyInfo();
		proxy.host = "127.0.0.1";
		proxy.port = 18080;
		SystemProxyProvider provider = new SystemProxyProvider();
		provider.setProxy(proxy);
		ProxyManager.getInstance().setProvider(provider);
		NetworkState.refresh(app);

		HttpURLConnection conn = (HttpURLConnection) new URL(STANDIN + "/WebService/user/login.do").openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write("{\"LoginName\":\"13800000000\",\"Password\":\"test1234\"}".getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			bytes.write(b);
		}
		JSONObject login = new JSONObject(bytes.toString("UTF-8"));
		SessionUserPrefs.setSessionUserName("13800000000", app);
		SessionUserPrefs.setSessionUserSid(login.getString("Sid"), app);
	}

	@After
	public void tearDown() {
		ProxyManager.getInstance().setProvider(null);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	@Test
	public void bodyIsFetchedShownAndKept() throws Exception {
		MailRecordDao records = new MailRecordDao(app);
		records.deleteByKey("welcome");
		ContentValues values = new ContentValues();
		values.put("mail_id", "welcome");
		values.put("message_id", "welcome");
		values.put("sender", "service@139.com");
		values.put("subject", "欢迎使用");
		values.put("senddate", 1764000000000L);
		records.insert(values);
		MailInfo mail = new MailInfo();
		mail.mailId = "welcome";
		mail.mid = "welcome";
		mail.userNumber = "13800000000";
		mail.sender = "service@139.com";
		mail.subject = "欢迎使用";

		Intent intent = new Intent(app, ReadMailActivity.class).putExtra("mailinfo", mail);
		final ReadMailActivity activity = Robolectric.buildActivity(ReadMailActivity.class, intent).setup().get();

		waitFor(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null
				&& shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("欢迎使用云邮局"));
		assertEquals("欢迎使用", activity.titleView.getText().toString());
		assertTrue(records.queryMail("welcome").content.contains("欢迎使用云邮局"));
	}
}
