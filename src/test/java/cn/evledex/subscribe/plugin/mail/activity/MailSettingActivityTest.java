package cn.evledex.subscribe.plugin.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;

import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.utils.RemindPrefs;
import mail139.mpost.MPostTestRunner;

/**
 * Mail settings: turning mail push on tags the account at the push service and leaves a welcome
 * record, turning it off removes the tag, and clearing empties the records and is reported back.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class MailSettingActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ContentValues account = new ContentValues();
		account.put("name", "13800000000");
		new AccountDao(app).saveAccount(account);
		RemindPrefs.setMailPush(app, false);
	}

	private Set<String> pushTags() {
		return app.getSharedPreferences("pns_stub", Context.MODE_PRIVATE).getStringSet("tags",
				Collections.<String>emptySet());
	}

	@Test
	public void pushToggleAndClearRecords() {
		MailSettingActivity activity = Robolectric.buildActivity(MailSettingActivity.class).setup().get();
		String tag = "13800000000@139.com";
		int before = new MailRecordDao(app).count();

		activity.findViewById(R.id.setting_row3).performClick();
		assertTrue(RemindPrefs.isMailPush(app));
		assertTrue(pushTags().contains(tag));
		assertEquals(before + 1, new MailRecordDao(app).count());

		activity.findViewById(R.id.setting_row3).performClick();
		assertFalse(RemindPrefs.isMailPush(app));
		assertFalse(pushTags().contains(tag));

		activity.findViewById(R.id.setting_row4).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals(0, new MailRecordDao(app).count());

		activity.findViewById(R.id.topbar_leftImg).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("clean", false));
	}
}
