package cn.evledex.subscribe.activity;

import static cn.evledex.subscribe.activity.StartFlowTest.idleUntil;
import static cn.evledex.subscribe.activity.StartFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.utils.ActivityNavigator;
import mail139.mpost.MPostTestRunner;

/**
 * The settings screen and the screens it opens.
 */
@RunWith(MPostTestRunner.class)
public class SettingsTest {

	@After
	public void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void fresh() throws Exception {
		StartFlowTest.freshDispatcher();
	}

	private Setting open() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return setting;
	}

	/**
	 * An article read in a subscribed column fills the cache; clearing it asks first, in a floating dialog
	 * with its title above the question, then empties it.
	 */
	@Test
	public void clearingTheCacheAsksAndEmptiesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SubscribeSession.signIn(app);
		SubscribeSession.fetchColumns(app);
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(101), 0, "", false);
		SubscribeSession.await(() -> new SubscribeDbAdapter(app).getSubscribeById(101) != null);
		SubscribeMainActivity from = Robolectric.buildActivity(SubscribeMainActivity.class).get();
		ActivityNavigator.openContentList(from, new SubscribeDbManager(app).getMagazineById(101));
		ContentListActivity list = Robolectric.buildActivity(ContentListActivity.class, nextStarted(ContentListActivity.class)).setup().get();
		SubscribeSession.await(() -> list.pageItems != null && list.pageItems.size() > 0);
		shadowOf(list.listView).performItemClick(2);
		ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, nextStarted(ContentDetailActivity.class)).setup().get();
		SubscribeSession.await(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
		final Setting setting = open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the screen counts the cache after 5 s
		idleUntil(() -> !"已用缓存：0.00Byte(s)".equals(setting.cacheText.getText().toString()));
		setting.findViewById(R.id.setting_cachesize).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.getWindow().isFloating());
		assertEquals("确定要清除本地缓存吗?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		assertTrue(ask.findViewById(R.id.dialog_title).getBottom() <= ask.findViewById(R.id.dialog_message).getTop());
		ask.findViewById(R.id.positive_b).performClick();
		idleUntil(() -> "已用缓存：0.00Byte(s)".equals(setting.cacheText.getText().toString()));
		// the settings opened again count an empty cache
		final Setting again = open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("已用缓存：0.00Byte(s)", again.cacheText.getText().toString());
		new SubscribeDbAdapter(app).unsubscribeColumns(app, Arrays.asList(101));
		SubscribeSession.await(() -> !SubscribeSession.serverSubscribed(101));
	}

	/** From the settings: deleting the account's data asks first, then drops the account and returns to sign-in. */
	@Test
	public void deletingTheAccountDataAsksAndReturnsToSignIn() throws Exception {
		SignedInTestSupport.signIn(RuntimeEnvironment.getApplication());
		final Setting setting = open();
		setting.findViewById(R.id.setting_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除帐号的历史数据吗?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		ask.findViewById(R.id.positive_b).performClick();
		idleUntil(() -> setting.isFinishing());
		assertNotNull(nextStarted(LoginActivity.class));
		assertNull(new AccountDao(setting).getAccount());
	}

	/** The version row shows the installed version and its build; the about row opens the about page with the version. */
	@Test
	public void theAboutPageShowsTheVersion() throws Exception {
		Setting setting = open();
		String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
		String row = ((TextView) setting.findViewById(android.R.attr.label)).getText().toString();
		assertTrue(row, row.startsWith("当前版本v" + version + "(") && !row.endsWith("()"));
		setting.findViewById(R.id.setting_about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class)).setup().get();
		assertEquals("V" + version, ((TextView) about.findViewById(R.id.app_version)).getText().toString());
	}

	/**
	 * The text area leaves room around the field to tap; feedback typed on its page is sent, by the
	 * button under the text, as a mail from the signed-in account.
	 */
	@Test
	public void feedbackIsSentAsAMail() throws Exception {
		SignInTest.signedIn();
		open().findViewById(R.id.setting_feedback).performClick();
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted(FeedbackActivity.class)).setup().get();
		assertTrue(feedback.findViewById(R.id.feedback_container).getHeight() > feedback.contentEdit.getHeight());
		final String text = "feedback " + System.nanoTime();
		feedback.contentEdit.setText(text);
		feedback.findViewById(R.id.app_use_mail_suggest_submit).performClick();
		idleUntil(() -> feedback.isFinishing());
		JSONArray sent = SignInTest.standinState().getJSONObject("mailbox").getJSONArray("13800000000");
		JSONObject last = sent.getJSONObject(sent.length() - 1);
		assertTrue(last.getString("subject").endsWith(text));
		assertEquals("idea@mail.example", last.getString("to"));
	}

	/** The account manager binds the Weibo account through the SDK and unbinds it again. */
	@Test
	public void theWeiboAccountIsBoundAndUnbound() throws Exception {
		open().findViewById(R.id.setting_option).performClick();
		final AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class,
				nextStarted(AccountManagerActivity.class)).setup().get();
		final Button bind = manager.bindButton;
		assertEquals("绑定", bind.getText().toString());
		bind.performClick();
		// the Weibo sign-in page in the dialog ends on the redirect address with the token
		WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"https://api.weibo.com/oauth2/default.html#access_token=t0k3n&expires_in=3600");
		idleUntil(() -> "解绑".equals(bind.getText().toString()));
		bind.performClick();
		assertEquals("绑定", bind.getText().toString());
	}
}
