package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class SmsShareActivityTest {

	/** The article text goes by SMS to the typed numbers; the sent report closes the screen. */
	@Test
	public void articleIsTextedToTheTypedNumbers() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		// the default SmsManager on a phone with one SIM (unset, it asks the absent SMS service for one)
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		Intent intent = new Intent(app, SmsShareActivity.class).putExtra("share_data", "寒潮蓝色预警 http://a.example/1");
		SmsShareActivity activity = Robolectric.buildActivity(SmsShareActivity.class, intent).setup().get();
		assertEquals("寒潮蓝色预警 http://a.example/1",
				((EditText) activity.findViewById(R.id.edt_smsContent)).getText().toString());

		((EditText) activity.findViewById(R.id.edt_recipients)).setText("13812345678, 13912345678, ");
		activity.findViewById(R.id.topbar_rightImg).performClick();
		ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
		ShadowSmsManager.TextMultipartParams last = sms.getLastSentMultipartTextMessageParams();
		assertEquals("13912345678", last.getDestinationAddress());
		assertEquals(Arrays.asList("寒潮蓝色预警 http://a.example/1"), last.getParts());
		assertFalse(activity.isFinishing());

		// the radio reports the first message sent
		app.sendOrderedBroadcast(new Intent(activity.sentAction).setPackage(app.getPackageName()), null, null, null,
				Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.sms_share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/** A number that is no mobile number stops the send and is named to the user. */
	@Test
	public void badNumberIsNamedAndNothingIsSent() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		Intent intent = new Intent(app, SmsShareActivity.class).putExtra("share_data", "寒潮蓝色预警");
		SmsShareActivity activity = Robolectric.buildActivity(SmsShareActivity.class, intent).setup().get();
		ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
		sms.clearLastSentMultipartTextMessageParams();

		((EditText) activity.findViewById(R.id.edt_recipients)).setText("13812345678, 1234567, ");
		activity.findViewById(R.id.topbar_rightImg).performClick();
		assertEquals("请正确填写短信联系人的手机号码:1234567", ShadowToast.getTextOfLatestToast());
		assertEquals(null, sms.getLastSentMultipartTextMessageParams());
	}
}
