package cn.evledex.subscribe.plugin.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import mail139.mpost.MPostTestRunner;

/**
 * Sharing an article by mail through the web-service compose screen, against the stand-in server
 * (stubs/server, on 127.0.0.1:18080) reached through the app's proxy setting: the screen gets a
 * compose id, and sending answers success.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ComposeActivityTest {
	private static final String STANDIN = "127.0.0.1";
	private static final int PORT = 18080;
	private static final String ACCOUNT = "13800000000";

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ProxyInfo proxy = new ProxyInfo();
		proxy.host = STANDIN;
		proxy.port = PORT;
		SystemProxyProvider provider = new SystemProxyProvider();
		provider.setProxy(proxy);
		ProxyManager.getInstance().setProvider(provider);
		NetworkState.refresh(app);

		JSONObject login = post("http://" + STANDIN + ":" + PORT + "/WebService/user/login.do",
				"{\"LoginName\":\"" + ACCOUNT + "\",\"Password\":\"test1234\"}");
		assertEquals("0", login.getString("ReturnCode"));
		SessionUserPrefs.setSessionUserName(ACCOUNT, app);
		SessionUserPrefs.setSessionUserSid(login.getString("Sid"), app);
	}

	@After
	public void tearDown() {
		ProxyManager.getInstance().setProvider(null);
	}

	private static JSONObject post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return new JSONObject(bytes.toString("UTF-8"));
	}

	/** Runs the main looper until the condition holds, at most 15 s. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	@Test
	public void sharedArticleIsSentByMail() throws Exception {
		ShareInfo2 share = new ShareInfo2();
		share.title = "寒潮蓝色预警";
		share.content = "明天起气温下降8到10度";
		MailInfo mailInfo = new MailInfo();
		mailInfo.shareInfo = share;
		Intent intent = new Intent(app, ComposeActivity.class).putExtra("mailinfo", mailInfo).putExtra("type", 5);
		final ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();

		waitFor(() -> activity.mailId != null);
		assertEquals("[分享]寒潮蓝色预警", activity.subjectEdit.getText().toString());
		assertEquals("明天起气温下降8到10度", activity.contentEdit.getText().toString().trim());

		MailAddressEntry to = new MailAddressEntry();
		to.name = "me";
		to.address = ACCOUNT + "@139.com";
		activity.toLayout.addItem(to, false);
		activity.findViewById(R.id.topbar_rightImg).performClick();

		waitFor(() -> activity.sendResultDialog != null && activity.sendResultDialog.isShowing());
		TextView status = (TextView) activity.sendResultDialog.findViewById(R.id.feedback_dialog_tv_status);
		assertNotNull(status);
		assertEquals("邮件发送成功", status.getText().toString());
	}
}
