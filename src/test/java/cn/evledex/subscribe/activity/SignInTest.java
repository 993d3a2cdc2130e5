package cn.evledex.subscribe.activity;

import static cn.evledex.subscribe.activity.StartFlowTest.idleUntil;
import static cn.evledex.subscribe.activity.StartFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.service.OperationAfterLoginService;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.utils.SyncScheduler;
import mail139.mpost.MPostTestRunner;

/**
 * Sign-in and the first run against the stand-in server (account 13800000000 / test1234).
 */
@RunWith(MPostTestRunner.class)
public class SignInTest {

	@Before
	public void firstRun() throws Exception {
		StartFlowTest.freshDispatcher();
		// as installed: the app keeps its preferences through the first Application of the process (SharedPrefsUtil)
		SharedPrefsUtil.clearPrefs(RuntimeEnvironment.getApplication().getPackageName() + "init_user", 0);
	}

	private LoginActivity signIn(String number, String password) {
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("hasLogin", false)).setup().get();
		((EditText) login.findViewById(R.id.loginUserName)).setText(number);
		((EditText) login.findViewById(R.id.loginPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.pop_toast_content)).getText().toString();
	}

	/** The first sign-in stores the account, opens the guide and reports the default subscription done. */
	@Test
	public void theFirstSignInStoresTheAccountAndOpensTheGuide() throws Exception {
		final Object[] subscribed = new Object[1];
		MessageDispatcher.getInstance().register(65540, (o, msg) -> subscribed[0] = ((Message) msg).obj);
		final LoginActivity login = signIn("13800000000", "test1234");
		idleUntil(() -> login.isFinishing());
		assertNotNull(nextStarted(GuideActivity.class));
		assertEquals("13800000000", new AccountDao(login).getAccount().getName());
		assertEquals("test1234", new AccountDao(login).getAccount().getPassword());
		idleUntil(() -> "success".equals(subscribed[0]));
	}

	/** A number the server does not know is refused with the server's words and nothing is stored. */
	@Test
	public void anUnknownNumberIsRefusedWithTheServersMessage() throws Exception {
		final LoginActivity login = signIn("13900000001", "test1234");
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("帐号不存在", toastText());
		assertNull(new AccountDao(login).getAccount());
		assertEquals("登录", ((TextView) login.findViewById(R.id.tvLoginStatus)).getText().toString());
	}

	/** A password with characters the server does not take is refused before anything is sent. */
	@Test
	public void aPasswordWithOtherCharactersIsRefusedAtOnce() {
		LoginActivity login = signIn("13800000000", "test 1234");
		assertEquals("密码不支持_~@#$^以外的特殊字符或中文字符。", toastText());
		assertTrue(login.findViewById(R.id.loginUserName).isEnabled());
	}

	public static void signedIn() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		SyncScheduler.sendSyncRequest(app, "13800000000", "test1234", true);
		idleUntil(() -> SessionUserPrefs.getSessionUserSid(app).length() > 0);
	}

	public static JSONObject standinState() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/run/state.json")), "UTF-8"));
	}

	/** The guide starts the after-sign-in service; a left swipe on its last page leads to the recommendations. */
	@Test
	public void aSwipeOnTheGuidesLastPageOpensTheRecommendations() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity.syncCompleted = true; // left so by the first sign-in's subscription sync
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Intent service = StartFlowTest.nextService(OperationAfterLoginService.class);
		assertTrue(service.getBooleanExtra("needSync", false));

		((ViewGroup) guide.findViewById(R.id.indicator_group)).getChildAt(2).performClick();
		for (int i = 0; i < 20; i++) { // the pager scrolls as the screen is drawn
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			guide.findViewById(R.id.guidePages).computeScroll();
		}
		long t = SystemClock.uptimeMillis();
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 500, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 500, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 500, 0));
		assertTrue(guide.isFinishing());
		assertNotNull(nextStarted(RecommendActivity.class));
	}

	/** The recommended columns come from the server preselected, and show checked; confirming subscribes them there and opens the main screen. */
	@Test
	public void confirmingTheRecommendationsSubscribesThem() throws Exception {
		signedIn();
		final RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		final GridView grid = (GridView) recommend.findViewById(R.id.grid_contacts);
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertTrue(grid.getChildAt(i).findViewById(R.id.item_check_bg).isShown());
		}
		SubscribeSession.tap(recommend, "确定");
		assertNotNull(nextStarted(MainActivity.class));
		idleUntil(() -> {
			try {
				JSONObject subs = standinState().getJSONObject("subs").getJSONObject("13800000000");
				return subs.has("101") && subs.has("201") && subs.has("301");
			} catch (Exception e) {
				return false;
			}
		});
	}
}
