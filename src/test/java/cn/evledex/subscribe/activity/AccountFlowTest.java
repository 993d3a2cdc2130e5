package cn.evledex.subscribe.activity;

import static cn.evledex.subscribe.activity.StartFlowTest.idleUntil;
import static cn.evledex.subscribe.activity.StartFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import mail139.mpost.MPostTestRunner;

/**
 * Register, password reset and the web pages beside sign-in, against the stand-in server, which
 * writes the captcha and SMS codes it "sends" to stubs/server/run/standin.log.
 */
@RunWith(MPostTestRunner.class)
public class AccountFlowTest {

	private LoginActivity login;

	@Before
	public void openSignIn() throws Exception {
		StartFlowTest.freshDispatcher();
		StartFlowTest.trustStandin();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** The last code the stand-in wrote to its log for the pattern's first group. */
	private static String lastCode(String regex) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/run/standin.log"), StandardCharsets.UTF_8);
		Pattern p = Pattern.compile(regex);
		for (int i = lines.size() - 1; i >= 0; i--) {
			Matcher m = p.matcher(lines.get(i));
			if (m.find()) {
				return m.group(1);
			}
		}
		return null;
	}

	private static String captcha() throws Exception {
		return lastCode("captcha (\\d{4}) for");
	}

	private static String captchaLine() {
		try {
			return String.valueOf(lastCode("(captcha \\d{4} for .*)"));
		} catch (Exception e) {
			return "";
		}
	}

	/** The register button opens the operator's register page. */
	@Test
	public void theRegisterButtonOpensTheWebRegisterPage() throws Exception {
		login.findViewById(R.id.btnRegister).performClick();
		Intent web = nextStarted(AccountAlternativeActivity.class);
		assertEquals("register", web.getStringExtra("comefrom"));
		AccountAlternativeActivity page = Robolectric.buildActivity(AccountAlternativeActivity.class, web).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.account_alternative_wv)).getLastLoadedUrl();
		assertTrue(url.contains("optype=2&"));
		// the page the web view asks for (through the proxy the app has) is there
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, conn.getResponseCode());
		assertTrue(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("免费注册"));
	}

	/**
	 * Captcha, SMS code and password register a new number, which then stands in the sign-in
	 * screen; the resend countdown shows its seconds from the start, and again from 60 after 重新获取.
	 */
	@Test
	public void aNewNumberRegistersWithTheCaptchaAndTheSmsCode() throws Exception {
		final String number = "1390012" + String.format("%04d", new Random().nextInt(10000));
		final String before = captchaLine();
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		idleUntil(() -> !captchaLine().equals(before));
		assertFalse("the second step waits", register.findViewById(R.id.et_reverify_code).isShown());
		((EditText) register.findViewById(R.id.et_phone_number)).setText(number);
		((EditText) register.findViewById(R.id.et_verify_code)).setText(captcha());
		register.findViewById(R.id.btn_register_next).performClick();
		idleUntil(() -> register.findViewById(R.id.rl_register_step_two).getVisibility() == View.VISIBLE);
		assertFalse(register.findViewById(R.id.et_phone_number).isShown());
		assertTrue(register.findViewById(R.id.et_reverify_code).isShown());
		// the resend countdown shows its 60 seconds at once (not the bare words), and so does the one 重新获取 starts
		final TextView count = (TextView) register.findViewById(R.id.tv_count_resend);
		assertEquals("60", count.getText().toString());
		resendOnceTheCountRunsOut(register, count);

		String sms = lastCode("SMS to " + number + ": verification code (\\d{6})");
		((EditText) register.findViewById(R.id.et_reverify_code)).setText(sms);
		((EditText) register.findViewById(R.id.et_register_password)).setText("mp7Kx9q2");
		register.findViewById(R.id.btn_verify).performClick();
		idleUntil(() -> register.isFinishing());
		register.countdownTimer.cancel(); // the finished screen's countdown would tick on into later tests
		assertEquals(number, nextStarted(LoginActivity.class).getStringExtra("userName"));
		assertEquals(number, new AccountDao(register).getAccount().getName());

		register.findViewById(R.id.tv_help_link).performClick();
		Intent terms = nextStarted(ServiceActivity.class);
		ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, terms).setup().get();
		assertTrue(shadowOf(service.webView).getLastLoadDataWithBaseURL().data.length() > 0);
	}

	/** The minute of the count waited out, 重新获取 touched: its count shows at once from 60. */
	private static void resendOnceTheCountRunsOut(Activity screen, TextView count) throws Exception {
		Thread.sleep(60000);
		idleUntil(() -> !count.isShown());
		SubscribeSession.tap(screen, "重新获取");
		idleUntil(count::isShown);
		assertEquals("60", count.getText().toString());
	}

	/** Captcha, SMS code and a new password reset the account's password; the resend countdown shows its seconds from the start, and again from 60 after 重新获取. */
	@Test
	public void thePasswordIsResetWithTheCaptchaAndTheSmsCode() throws Exception {
		final String before = captchaLine();
		final ForgotPWActivity forgot = Robolectric.buildActivity(ForgotPWActivity.class).setup().get();
		idleUntil(() -> !captchaLine().equals(before));
		assertFalse("the second step waits", forgot.findViewById(R.id.smscode_input).isShown());
		((EditText) forgot.findViewById(R.id.phone_input)).setText("13800000000");
		((EditText) forgot.findViewById(R.id.captcha_input)).setText(captcha());
		forgot.findViewById(R.id.send_code_button).performClick();
		idleUntil(() -> forgot.findViewById(R.id.code_step).getVisibility() == View.VISIBLE);
		assertFalse(forgot.findViewById(R.id.phone_input).isShown());
		assertTrue(forgot.findViewById(R.id.smscode_input).isShown());
		// the resend countdown shows its 60 seconds at once (not the bare words)
		assertEquals("60", ((TextView) forgot.findViewById(R.id.resend_text)).getText().toString());
		resendOnceTheCountRunsOut(forgot, (TextView) forgot.findViewById(R.id.resend_text));

		((EditText) forgot.findViewById(R.id.smscode_input)).setText(lastCode("SMS to 13800000000: verification code (\\d{6})"));
		((EditText) forgot.findViewById(R.id.password_input)).setText("test1234");
		forgot.findViewById(R.id.submit_button).performClick();
		idleUntil(() -> forgot.isFinishing());
		forgot.timer.cancel(); // the finished screen's countdown would tick on into later tests
		assertEquals("13800000000", new AccountDao(forgot).getAccount().getName());
		assertNotNull(nextStarted(LoginActivity.class));
		assertTrue(lastCode("(password reset for 13800000000)") != null);
	}
}
