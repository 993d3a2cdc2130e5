package com.evledex.thinkmail.lib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.OpenMode;
import com.evledex.thinkmail.lib.mail.store.MailMessage;
import com.evledex.thinkmail.lib.mail.store.MessageMeta;
import com.evledex.thinkmail.lib.provider.EmailProvider;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class MailCacheTest {

	/**
	 * A value put in the cache tells the observers of the account's message list, and the
	 * provider's next list shows it over the stored one.
	 */
	@Test
	public void cachedValueNotifiesAndOverlaysTheList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
		Account account = AccountRepository.getInstance(app).newAccount();
		account.setEmail("cache@139.com");
		account.save(AccountRepository.getInstance(app));
		MessageMeta inbox = account.getLocalStore().getFolder("INBOX");
		inbox.open(OpenMode.READ_WRITE);
		MailMessage stored = inbox.storeMessage("1", "Subject: Hello\r\n\r\nBody\r\n".getBytes("UTF-8"),
				new HashSet<Flag>());

		Uri list = Uri.withAppendedPath(EmailProvider.CONTENT_URI, "account/" + account.getUuid() + "/messages");
		final boolean[] changed = new boolean[1];
		ContentResolver resolver = app.getContentResolver();
		resolver.registerContentObserver(list, false, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changed[0] = true;
			}
		});
		MailCache.getInstance(account.getUuid(), app).putMessageValue(Collections.singletonList(stored.getId()),
				"read", "1");
		assertTrue(changed[0]);

		Cursor cursor = resolver.query(list, new String[] {"id", "folder_id", "root", "read"}, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(1, cursor.getInt(cursor.getColumnIndex("read")));
		cursor.close();
	}

	/**
	 * A message whose sync version is saved is hidden from the list, the rows after it move up, and removing
	 * the version shows it again.
	 */
	@Test
	public void savedVersionHidesTheMessageUntilRemoved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
		Account account = AccountRepository.getInstance(app).newAccount();
		account.setEmail("versions@139.com");
		account.save(AccountRepository.getInstance(app));
		MessageMeta inbox = account.getLocalStore().getFolder("INBOX");
		inbox.open(OpenMode.READ_WRITE);
		MailMessage first = inbox.storeMessage("1", "Subject: A\r\n\r\nx\r\n".getBytes("UTF-8"), new HashSet<Flag>());
		MailMessage second = inbox.storeMessage("2", "Subject: B\r\n\r\ny\r\n".getBytes("UTF-8"), new HashSet<Flag>());
		Uri list = Uri.withAppendedPath(EmailProvider.CONTENT_URI, "account/" + account.getUuid() + "/messages");
		String[] columns = {"id", "folder_id", "root"};
		MailCache cache = MailCache.getInstance(account.getUuid(), app);

		cache.saveVersions(Collections.<MailItem>singletonList(first));
		Cursor hidden = app.getContentResolver().query(list, columns, null, null, "id");
		assertEquals(1, hidden.getCount());
		assertTrue(hidden.moveToFirst());
		assertEquals(second.getId(), hidden.getLong(0));
		assertFalse(hidden.moveToNext());
		hidden.close();

		cache.removeVersions(new MailItem[] {first});
		Cursor shown = app.getContentResolver().query(list, columns, null, null, "id");
		assertEquals(2, shown.getCount());
		shown.close();
	}
}
