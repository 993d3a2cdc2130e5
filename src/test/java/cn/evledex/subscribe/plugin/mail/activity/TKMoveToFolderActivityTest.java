package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.FolderInfo;
import com.evledex.thinkmail.lib.mail.OpenMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import mail139.mpost.MPostTestRunner;

/**
 * Choosing the folder to move a mail to: the system folders and the mail's own folder are not
 * offered, and the chosen folder's name is handed back.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKMoveToFolderActivityTest {

	@Test
	public void chosenFolderIsHandedBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		AppConfig.init(app);
		Account account = AccountRepository.getInstance(app).newAccount();
		account.setEmail("user@139.com");
		account.save(AccountRepository.getInstance(app));
		for (String name : new String[] { "INBOX", "已发送", "Work", "Trips", "Archive" }) {
			account.getLocalStore().getFolder(name).open(OpenMode.READ_WRITE);
		}

		Intent intent = new Intent(app, TKMoveToFolderActivity.class).putExtra("folder_name", "Work");
		final TKMoveToFolderActivity activity = Robolectric.buildActivity(TKMoveToFolderActivity.class, intent)
				.setup().get();
		waitFor(() -> activity.folderAdapter.getCount() == 2);
		assertEquals("Archive", ((FolderInfo) activity.folderAdapter.getItem(0)).name);
		assertEquals("Trips", ((FolderInfo) activity.folderAdapter.getItem(1)).name);

		// position 0 of the list is its header
		ListView list = (ListView) activity.findViewById(R.id.folders_list);
		list.performItemClick(null, 2, 0);
		activity.findViewById(R.id.topbar_rightImg).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Trips", shadowOf(activity).getResultIntent().getStringExtra("move"));
	}
}
