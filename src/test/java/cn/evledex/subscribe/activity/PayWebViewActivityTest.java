package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.biz.utils.PayObject;
import mail139.mpost.MPostTestRunner;

/** The pay page's "pay" bridge, on a phone without the pay app. */
@RunWith(MPostTestRunner.class)
public class PayWebViewActivityTest {

	/** The page starts the payment; the pay app's installer is offered, and once it is installed the payment goes to it. */
	@Test
	public void startPayInstallsThePayAppThenPaysThroughIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(app, PayWebViewActivity.class)
				.putExtra("data", "http://127.0.0.1:18080/WebService/pay/page.do?TransactionId=T1");
		PayWebViewActivity activity = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
		PayObject pay = (PayObject) shadowOf((WebView) activity.findViewById(R.id.pay_webview)).getJavascriptInterface("pay");

		pay.startPay("orderId=T1");
		Dialog asked = ShadowDialog.getLatestDialog();
		assertTrue(asked.isShowing());
		assertEquals("提示", ((TextView) asked.findViewById(R.id.layout_pop_attention_detail_cancel_follow_text)).getText().toString());
		assertEquals("你要安装银生宝app才可完成支付，立即安装？",
				((TextView) asked.findViewById(R.id.layout_pop_attention_detail_cancel_follow_content)).getText().toString());
		SubscribeSession.tap(asked.findViewById(R.id.layout_pop_attention_detail_cancel_follow_button));

		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File copied = new File(install.getData().getPath());
		assertEquals("mobilepay.apk", copied.getName());
		try (InputStream asset = app.getAssets().open("mobilepay.apk")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copied.toPath()));
		}

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.uns.pay")));
		SubscribeSession.idle();
		Intent paid = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.uns.pay.PAY", paid.getAction());
		assertEquals("unspay://pay", paid.getDataString());
		assertEquals("orderId=T1&mode=00", paid.getStringExtra("para"));
	}
}
