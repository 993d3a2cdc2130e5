package cn.evledex.subscribe.plugin.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.biz.utils.PayObject;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import mail139.mpost.MPostTestRunner;

/**
 * The in-app browser of a service-account menu: it loads the link, offers the page the "pay"
 * bridge with the signed-in number, and its back button closes it when there is no history.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class BizWebViewActivityTest {

	@Test
	public void loadsTheLinkWithThePayBridge() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		SessionUserPrefs.setSessionUserName("13800000000", app);
		String url = "http://127.0.0.1:18080/WebService/pay/page.do?TransactionId=T1";
		Intent intent = new Intent(app, BizWebViewActivity.class).putExtra("url", url).putExtra("columnName", "天气服务");
		BizWebViewActivity activity = Robolectric.buildActivity(BizWebViewActivity.class, intent).setup().get();

		WebView webView = (WebView) activity.findViewById(R.id.wv_webview);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		PayObject pay = (PayObject) shadowOf(webView).getJavascriptInterface("pay");
		assertEquals("13800000000", pay.getMobile());

		activity.findViewById(R.id.topbar_leftImg).performClick();
		assertTrue(activity.isFinishing());
	}
}
