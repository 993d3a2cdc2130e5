package cn.evledex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.framework.digest.TextCodec;
import cn.evledex.pns.api.PnsManager;
import cn.evledex.pns.core.PushManager;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.plugin.biz.activity.BizListActivity;
import cn.evledex.subscribe.plugin.biz.cache.ArticleCache;
import cn.evledex.subscribe.plugin.mail.activity.MailSettingActivity;
import cn.evledex.subscribe.plugin.mail.activity.TKMailMessageListActivity;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.service.SubScribeSync;
import cn.evledex.subscribe.plugin.postcard.activity.PostcardMainActivity;
import cn.evledex.subscribe.utils.RemindUtils;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class PushRemindTest {

	@Before
	public void setUp() {
		// the reminders keep their flags in the app's preferences, reached through the app context
		ReadmaApplication.appContext = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		ApiUrls.setBase(ApiUrls.DEFAULT_BASE);
	}

	/** The PNS message of a reminder: msgtype, and msg holding type, push type and the content. */
	private static String remind(int type, int pushtype, JSONObject content) throws Exception {
		JSONObject msg = new JSONObject().put("type", type).put("pushtype", pushtype).put("content", content.toString());
		return new JSONObject().put("msgtype", String.valueOf(type)).put("msg", msg.toString()).toString();
	}

	/** Hands message to the PNS stand-in for topic (a tag of this device), which delivers it to the app. */
	private static void push(Context context, String topic, String message) {
		PnsManager.getInstance().addTag(context, topic);
		deliver(context, topic, message);
	}

	/** Hands message to the PNS stand-in for topic, which delivers it to the app where the app subscribed topic. */
	private static void deliver(Context context, String topic, String message) {
		PushManager.getInstance().setEnabled(true);
		PushManager.getInstance().init(context);
		assertTrue(PushManager.getInstance().deliverMessage(topic, message));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Notification notification(Context context, int id) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** A PNS message as the push SDK delivers it: type 1 with push type 2 is a postcard reminder. */
	private static Intent postcardPush(Context context) throws Exception {
		JSONObject content = new JSONObject();
		content.put("summary", new String(TextCodec.encode("贺卡到了".getBytes("UTF-8")), "UTF-8"));
		JSONObject msg = new JSONObject();
		msg.put("type", 1);
		msg.put("pushtype", 2);
		msg.put("content", content.toString());
		JSONObject data = new JSONObject();
		data.put("msgtype", "1");
		data.put("msg", msg.toString());
		return new Intent("cn.evledex.pns.intent.MESSAGE_RECEIVED").setPackage(context.getPackageName())
				.addCategory(context.getPackageName()).putExtra("cn.evledex.extra_topic", "topic")
				.putExtra("cn.evledex.extra_message", data.toString());
	}

	/** The reminder is posted with its decoded text; tapping it opens the postcards. */
	@Test
	public void postcardPushIsNotifiedAndOpensPostcards() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(postcardPush(app));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(18);
		assertNotNull(notification);
		assertEquals("云邮局", shadowOf(notification).getContentTitle().toString());
		assertEquals("贺卡到了", shadowOf(notification).getContentText().toString());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("cn.evledex.action.NOTIFICATION_OPEND", open.getAction());
		assertEquals(18, open.getIntExtra("Remind.Type", -1));
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PostcardMainActivity.class.getName(), started.getComponent().getClassName());
	}

	/** A reminder whose message comes URI-encoded is decoded and posted as that reminder. */
	@Test
	public void uriEncodedPushIsNotifiedAsItsReminder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = postcardPush(app);
		app.sendBroadcast(push.putExtra("cn.evledex.extra_message", Uri.encode(push.getStringExtra("cn.evledex.extra_message"))));
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = notification(app, 18);
		assertNotNull(notification);
		assertEquals("贺卡到了", shadowOf(notification).getContentText().toString());
	}

	/** Dismissing a mail reminder starts a new mail notification; other kinds keep it. */
	@Test
	public void dismissingMailReminderResetsMailNotification() {
		Application app = RuntimeEnvironment.getApplication();
		NM mail = RemindUtils.getPushManager(app, 2130838187, "你有新的邮件");

		app.sendBroadcast(RemindUtils.createRemindIntent(app, "cn.evledex.action.NOTIFICATION_CANCEL", 18)
				.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(mail, RemindUtils.getPushManager(app, 2130838187, "你有新的邮件"));

		app.sendBroadcast(RemindUtils.createRemindIntent(app, "cn.evledex.action.NOTIFICATION_CANCEL", 0)
				.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(mail, RemindUtils.getPushManager(app, 2130838187, "你有新的邮件"));
	}

	/** The column's articles are synced and tapping opens its service list. */
	@Test
	public void columnPushSyncsArticlesAndOpensServiceList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ApiUrls.setBase("http://127.0.0.1:18080/WebService/");
		String title = new String(TextCodec.encode("今日有雨".getBytes("UTF-8")), "UTF-8");
		push(app, "topic", remind(2, 0, new JSONObject().put("columnid", 301).put("title", title)));

		Notification notification = notification(app, 4099);
		assertEquals("今日有雨", shadowOf(notification).getContentTitle().toString());
		ArticleCache cache = new ArticleCache(app);
		long end = System.currentTimeMillis() + 15000;
		while (cache.queryArticles(301, 0, 10).isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(1, cache.queryArticles(301, 0, 10).size());

		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(BizListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(301, started.getIntExtra("columnId", -1));
		assertFalse(Robolectric.buildActivity(BizListActivity.class, started).setup().get().isFinishing());
	}

	/** Only a sync push with asyn 1 starts the incremental subscription sync. */
	@Test
	public void syncPushStartsIncrementalSyncWhenAsked() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		push(app, "topic", remind(3, 0, new JSONObject().put("asyn", 0)));
		assertNull(shadowOf(app).getNextStartedService());

		push(app, "topic", remind(3, 0, new JSONObject().put("asyn", 1)));
		Intent sync = shadowOf(app).getNextStartedService();
		assertEquals(SubScribeSync.class.getName(), sync.getComponent().getClassName());
		assertEquals("cn.evledex.subscribe.synsubcheck.increment.update", sync.getAction());
	}

	/**
	 * Signed in, with mail push on as the mail settings show it, a
	 * mail push on the tag the app subscribed (sender and subject on two lines) is kept as a mail record, syncs the
	 * inbox and counts in one notification; dismissing it starts the count again; tapping opens the mail list.
	 */
	@Test
	@Config(application = ReadmaApplication.class)
	public void mailPushSyncsInboxCountsClearsAndOpens() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final String address = SignedInTestSupport.ACCOUNT + "@139.com";
		// the mail server res/xml/tblib_providers.xml names for 139.com
		GreenMail greenMail = new GreenMail(new ServerSetup[] {
				new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(3143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
		greenMail.setUser(address, SignedInTestSupport.ACCOUNT, "test1234");
		greenMail.start();
		try {
			final List<String> synced = Collections.synchronizedList(new ArrayList<String>());
			AccountController.getInstance(app).addListener(new ControllerListener() {
				@Override
				public void synchronizeMailboxFinished(Account account, String folder, int completed, int total) {
					synced.add(account.getEmail() + " " + folder);
				}
			});
			// signed in as the sign-in screen does it: the app's account, then the mail account, whose inbox it syncs
			SignedInTestSupport.signIn(app);
			new MailLoginManager(app, SignedInTestSupport.ACCOUNT, "test1234").login();
			SignedInTestSupport.idleUntil(() -> synced.contains(address + " INBOX"));
			synced.clear();
			// mail push is on from the start: the mail settings show it on, and sign-in subscribed its tag
			MailSettingActivity settings = Robolectric.buildActivity(MailSettingActivity.class).setup().get();
			assertTrue(settings.subscribeCheckBox.isChecked());
			Set<String> tags = app.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE)
					.getStringSet(PushManager.KEY_TAGS, null);
			assertEquals(1, tags.size());
			String tag = tags.iterator().next();

			// a mail arrives a while later (the receiver syncs an inbox last synced over 10 whole seconds before); the mail
			// notification is kept across pushes, so start it for this app
			Account mailAccount = AccountRepository.getInstance(app).getDefaultAccount();
			SignedInTestSupport.idleUntil(() -> System.currentTimeMillis() - mailAccount.getLastSyncTime() > 11000);
			GreenMailUtil.sendTextEmail(address, "bob@example.org", "Hi", "Hello.", greenMail.getSmtp().getServerSetup());
			RemindUtils.resetPushManager(app, 2130838187, "你有新的邮件");
			deliver(app, tag, "bob@example.org\nHi");
			assertEquals("您有1封新邮件", shadowOf(notification(app, 4098)).getContentText().toString());
			MailRecordDao records = new MailRecordDao(app);
			MailInfo record = records.queryMailsByPage(records.count() - 1, 1).get(0);
			assertEquals("bob@example.org", record.sender);
			assertEquals("Hi", record.subject);
			SignedInTestSupport.idleUntil(() -> synced.contains(address + " INBOX"));
			deliver(app, tag, "bob@example.org\nHi");
			assertEquals("您有2封新邮件", shadowOf(notification(app, 4098)).getContentText().toString());

			notification(app, 4098).deleteIntent.send();
			shadowOf(Looper.getMainLooper()).idle();
			deliver(app, tag, "bob@example.org\nHi");
			assertEquals("您有1封新邮件", shadowOf(notification(app, 4098)).getContentText().toString());

			notification(app, 4098).contentIntent.send();
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(TKMailMessageListActivity.class.getName(), started.getComponent().getClassName());
			assertFalse(Robolectric.buildActivity(TKMailMessageListActivity.class, started).setup().get().isFinishing());
		} finally {
			greenMail.stop();
		}
	}
}
