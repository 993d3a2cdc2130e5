package cn.evledex.subscribe.plugin.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.pns.core.PushManager;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.format.DateFormatter;
import mail139.mpost.MPostTestRunner;

/**
 * The bubble list of pushed mail records: mail push switched on in the mail settings leaves a welcome record and a
 * mail push a record of the mail; each shows as a bubble with its text and time, under a hidden loading header, and
 * tapping one opens the web-service reader with that record; a record deleted there leaves the list.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class MailMessageActivityTest {

	@Test
	@Config(application = ReadmaApplication.class)
	public void recordsShowAndOpenTheReader() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);
		MailSettingActivity settings = Robolectric.buildActivity(MailSettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_row3).performClick(); // off, then on again: the welcome record
		settings.findViewById(R.id.setting_row3).performClick();
		String tag = app.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE)
				.getStringSet(PushManager.KEY_TAGS, null).iterator().next();
		PushManager.getInstance().setEnabled(true);
		PushManager.getInstance().init(app);
		assertTrue(PushManager.getInstance().deliverMessage(tag, "bob@example.org\nHi"));
		shadowOf(Looper.getMainLooper()).idle();
		MailRecordDao records = new MailRecordDao(app);
		List<MailInfo> stored = records.queryMailsByPage(0, 2);

		MailMessageActivity activity = Robolectric.buildActivity(MailMessageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		assertEquals(View.GONE, activity.headerView.findViewById(R.id.msg_loading).getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.mail_message_list);
		ViewGroup welcome = (ViewGroup) list.getAdapter().getView(1, null, list);
		assertEquals(stored.get(0).summary, ((TextView) welcome.findViewById(R.id.message_subject)).getText().toString());
		assertFalse(stored.get(0).summary.isEmpty());
		ViewGroup mail = (ViewGroup) list.getAdapter().getView(2, null, list);
		assertEquals("bob@example.org", ((TextView) mail.getChildAt(0)).getText().toString());
		assertEquals("Hi", ((TextView) mail.findViewById(R.id.message_subject)).getText().toString());
		assertEquals(DateFormatter.formatFullDate(stored.get(1).messageTime), ((TextView) mail.getChildAt(2)).getText().toString());

		list.performItemClick(welcome, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadMailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(stored.get(0).messageId, ((MailInfo) next.getSerializableExtra("mailinfo")).messageId);

		// the reader's delete hands the index back: the bubble and its record go
		shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("deleteIndex", 0));
		assertEquals(1, activity.adapter.getCount());
		assertEquals(1, records.count());
	}

	/**
	 * The list opens on the newest ten records; scrolled to the top and pulled down, it prepends the older ones.
	 */
	@Test
	public void pullDownLoadsOlderRecords() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		MailRecordDao records = new MailRecordDao(app);
		records.clearRecords();
		for (int i = 1; i <= 12; i++) {
			ContentValues values = new ContentValues();
			values.put("mail_id", "m" + i);
			values.put("subject", "mail " + i);
			records.insert(values);
		}
		MailMessageActivity activity = Robolectric.buildActivity(MailMessageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, activity.adapter.getCount());
		assertEquals("mail 3", ((MailInfo) activity.adapter.getItem(0)).subject);

		((ListView) activity.findViewById(R.id.mail_message_list)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = activity.findViewById(R.id.mail_message_list_wrap);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 800, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 800, 0));
		assertEquals(12, activity.adapter.getCount());
		assertEquals("mail 1", ((MailInfo) activity.adapter.getItem(0)).subject);
	}
}
