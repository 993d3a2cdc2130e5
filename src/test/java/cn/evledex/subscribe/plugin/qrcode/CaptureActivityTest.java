package cn.evledex.subscribe.plugin.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.plugin.biz.activity.BizWebViewActivity;
import mail139.mpost.MPostTestRunner;

/**
 * The scanner decodes a camera frame (here handed over as the camera would, in NV21) and opens the
 * decoded address in the in-app browser.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityTest {
	private static final int WIDTH = 320;
	private static final int HEIGHT = 240;

	/** A preview frame whose left square shows the QR code of text; the rest is grey. */
	private static byte[] frameOf(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, HEIGHT, HEIGHT);
		byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(nv21, (byte) 0x80);
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < HEIGHT; x++) {
				nv21[y * WIDTH + x] = code.get(x, y) ? (byte) 0x10 : (byte) 0xF0;
			}
		}
		return nv21;
	}

	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button found = findButton(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void decodedAddressOpensInTheBrowser() throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		String url = "http://127.0.0.1:18080/WebService/biz/menuContent.do?id=7";

		assertTrue(activity.decodeFrame(frameOf(url), WIDTH, HEIGHT));
		assertEquals(url, activity.r);

		Button open = findButton(activity.getWindow().getDecorView(), "打开");
		assertNotNull(open);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BizWebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(url, started.getStringExtra("url"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void frameWithoutCodeKeepsScanningAndPlainTextCannotBeOpened() throws Exception {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		byte[] empty = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(empty, (byte) 0x80);
		assertFalse(activity.decodeFrame(empty, WIDTH, HEIGHT));
		assertNull(activity.r);

		assertTrue(activity.decodeFrame(frameOf("just some text"), WIDTH, HEIGHT));
		assertEquals("just some text", activity.r);
		assertEquals(View.GONE, findButton(activity.getWindow().getDecorView(), "打开").getVisibility());
	}
}
