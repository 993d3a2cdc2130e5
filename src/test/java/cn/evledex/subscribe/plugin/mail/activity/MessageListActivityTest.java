package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evledex.thinkmail.lib.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.fragment.TKReadMailMessageFragment;
import mail139.mpost.MPostTestRunner;

/**
 * The older CursorLoader list of an account on a GreenMail IMAP server: opening it syncs the inbox and lists
 * the mail, unread; tapping a row opens it in the reader, and the mail turns read.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class MessageListActivityTest {
	@Rule
	public final MailServerRule mail = new MailServerRule();

	@Test
	public void listSyncsListsAndOpensTheMail() throws Exception {
		mail.deliver("Weekly report", "All done.");
		Account account = mail.newAccount();

		Intent intent = new Intent(mail.app, MessageListActivity.class).putExtra("accountUuid", account.getUuid());
		final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent)
				.setup().get();

		waitFor(() -> activity.messageAdapter.getCount() == 1);
		Cursor row = activity.messageAdapter.getCursor();
		row.moveToFirst();
		assertEquals("Weekly report", row.getString(row.getColumnIndex("subject")));
		shadowOf(activity.listView).populateItems();
		assertTrue(activity.listView.getChildAt(0).findViewById(R.id.unread_icon).isShown());

		// a row tap opens the mail in the reader
		activity.listView.performItemClick(null, 0, 0);
		Intent read = shadowOf(activity).getNextStartedActivity();
		assertEquals(TKReadMailMessageActivity.class.getName(), read.getComponent().getClassName());
		final TKReadMailMessageFragment fragment = (TKReadMailMessageFragment) Robolectric
				.buildActivity(TKReadMailMessageActivity.class, read).setup().get().getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		waitFor(() -> "Weekly report".equals(String.valueOf(fragment.subjectView.getText())));
		// once opened the mail is read, on the server and in the list
		waitFor(() -> mail.unreadIn("INBOX") == 0);
		waitFor(() -> {
			shadowOf(activity.listView).populateItems();
			return !activity.listView.getChildAt(0).findViewById(R.id.unread_icon).isShown();
		});

		// let the controller finish the screen's own requests before the server goes away
		mail.awaitController(account);
	}

	/** Opened with no account extra while no account exists yet, the screen opens empty instead of crashing on resume. */
	@Test
	public void opensWithoutAnAccount() throws Exception {
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
				new Intent(mail.app, MessageListActivity.class)).setup().get();
		assertFalse(activity.isFinishing());
	}

	/** With the inbox empty, a finger dragged up the list leaves the screen standing. */
	@Test
	public void emptyListTakesAnUpwardDrag() throws Exception {
		Account account = mail.newAccount();
		Intent intent = new Intent(mail.app, MessageListActivity.class).putExtra("accountUuid", account.getUuid());
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		mail.awaitController(account);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.listView.getChildCount());

		int[] at = new int[2];
		activity.listView.getLocationInWindow(at);
		float x = at[0] + activity.listView.getWidth() / 2f;
		float y = at[1] + activity.listView.getHeight() - 20;
		View window = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 240, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
	}
}
