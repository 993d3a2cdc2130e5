package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.activity.SubscribeSession.tap;
import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import java.time.Duration;

import com.evledex.thinkmail.lib.FolderInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.R;
import mail139.mpost.MPostTestRunner;

/**
 * Choosing the folder to move a mail to: the server's folders are offered, but not the system
 * folders, the local outbox or the mail's own folder; a finger on a folder's row (its box too) ticks it, and 确定 hands its name back.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKMoveToFolderActivityTest {

	@Rule
	public final MailServerRule mail = new MailServerRule();

	@Test
	public void chosenFolderIsHandedBack() throws Exception {
		mail.deliver("Weekly report", "All done.");
		for (String name : new String[] { "已发送", "Work", "Trips", "Archive" }) {
			mail.deliverToNewFolder(name, "In " + name, "Filed.");
		}
		// the inbox sync brings the server's folders down; the local outbox is no target either
		mail.syncInbox(mail.newAccount());
		Application app = mail.app;

		Intent intent = new Intent(app, TKMoveToFolderActivity.class).putExtra("folder_name", "Work");
		final TKMoveToFolderActivity activity = Robolectric.buildActivity(TKMoveToFolderActivity.class, intent)
				.setup().get();
		waitFor(() -> activity.folderAdapter.getCount() == 2);
		assertEquals("Archive", ((FolderInfo) activity.folderAdapter.getItem(0)).name);
		assertEquals("Trips", ((FolderInfo) activity.folderAdapter.getItem(1)).name);

		// a finger on the box in Trips' row (position 0 of the list is its header) chooses Trips; 确定 hands it back
		ListView list = (ListView) activity.findViewById(R.id.folders_list);
		tap(list.getChildAt(2).findViewById(R.id.selectCheckBox));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a list's click comes after its pressed state
		assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.selectCheckBox)).isChecked());
		tap(activity.findViewById(R.id.topbar_rightImg));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Trips", shadowOf(activity).getResultIntent().getStringExtra("move"));
	}
}
