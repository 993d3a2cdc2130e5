package cn.evledex.subscribe.plugin.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import mail139.mpost.MPostTestRunner;

/**
 * The bubble list of pushed mail records: each stored record shows as a bubble, and tapping one
 * opens the web-service reader with that mail; a mail deleted there leaves the list.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class MailMessageActivityTest {

	@Test
	public void recordsShowAndOpenTheReader() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		MailRecordDao records = new MailRecordDao(app);
		records.clearRecords();
		ContentValues values = new ContentValues();
		values.put("mail_id", "welcome");
		values.put("message_id", "welcome");
		values.put("sender", "service@139.com");
		values.put("subject", "欢迎使用");
		values.put("senddate", 1764000000000L);
		records.insert(values);

		MailMessageActivity activity = Robolectric.buildActivity(MailMessageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.mail_message_list);
		View bubble = list.getAdapter().getView(1, null, list);
		assertEquals("欢迎使用", ((TextView) bubble.findViewById(R.id.message_subject)).getText().toString());

		list.performItemClick(bubble, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadMailActivity.class.getName(), next.getComponent().getClassName());
		MailInfo opened = (MailInfo) next.getSerializableExtra("mailinfo");
		assertNotNull(opened);
		assertEquals("welcome", opened.mailId);

		// the reader's delete hands the index back: the bubble and its record go
		shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("deleteIndex", 0));
		assertEquals(0, activity.adapter.getCount());
		assertEquals(0, records.count());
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
