package cn.evledex.subscribe.plugin.mail.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.FolderItem;
import com.evledex.thinkmail.lib.MessageReference;
import com.evledex.thinkmail.lib.accountsetup.AutoConfigurator;
import com.evledex.thinkmail.lib.accountsetup.ResultCode;
import com.evledex.thinkmail.lib.accountsetup.SetupCallback;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.mail.OpenMode;
import com.evledex.thinkmail.lib.mail.store.MessageMeta;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.SignedInTestSupport;

/**
 * Test support for the mail screens: a GreenMail IMAP/SMTP server on 127.0.0.1 with the user user@139.com for the
 * length of a test, and the application the mail library works on.
 */
public class MailServerRule extends ExternalResource {
	final GreenMail greenMail = new GreenMail(new ServerSetup[] {
			new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
			new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
	Application app;
	GreenMailUser user;

	@Override
	protected void before() {
		greenMail.start();
		user = greenMail.setUser("user@139.com", "user", "secret");
		app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		AppConfig.init(app);
	}

	@Override
	protected void after() {
		greenMail.stop();
	}

	/** A mail from bob@example.org into the user's inbox on the server. */
	void deliver(String subject, String body) {
		GreenMailUtil.sendTextEmail("user@139.com", "bob@example.org", subject, body,
				greenMail.getSmtp().getServerSetup());
	}

	/** A new folder of the user's on the server, holding a mail from bob@example.org. */
	void deliverToNewFolder(String folder, String subject, String body) throws Exception {
		greenMail.getManagers().getImapHostManager().createMailbox(user, folder)
				.store(GreenMailUtil.createTextEmail("user@139.com", "bob@example.org", subject, body,
						greenMail.getSmtp().getServerSetup()));
	}

	/** A mail from bob@example.org into the user's inbox on the server, with one file attached. */
	void deliver(String subject, String body, String fileName, byte[] file, String contentType) {
		GreenMailUtil.sendAttachmentEmail("user@139.com", "bob@example.org", subject, body, file, contentType,
				fileName, fileName, greenMail.getSmtp().getServerSetup());
	}

	/**
	 * A saved account of user@139.com as the app's mail sign-in sets it up (AutoConfigurator), reading
	 * the server over IMAP and sending over SMTP.
	 */
	Account newAccount() {
		final Account[] configured = new Account[1];
		AutoConfigurator.getInstance(app).configureAccount(app, "user@139.com", "secret", new SetupCallback() {
			@Override
			public void onResult(ResultCode code, Account result, Exception e) {
				configured[0] = result;
			}
		});
		Account account = configured[0];
		account.setStoreUri("imap://PLAIN:user:secret@127.0.0.1:" + greenMail.getImap().getPort() + "/");
		account.setTransportUri("smtp://user:secret:AUTOMATIC@127.0.0.1:" + greenMail.getSmtp().getPort());
		account.save(AccountRepository.getInstance(app));
		return account;
	}

	/** How many mails that folder of the user's mailbox on the server holds; 0 while there is no such folder. */
	int countIn(String folderName) {
		MailFolder folder = greenMail.getManagers().getImapHostManager().getFolder(user, folderName);
		return folder == null ? 0 : folder.getMessageCount();
	}

	/** How many mails of that folder on the server are not marked seen. */
	int unreadIn(String folderName) {
		return greenMail.getManagers().getImapHostManager().getFolder(user, folderName).getUnseenCount();
	}

	/** Syncs the account's inbox into its local store; the reference of the first stored mail. */
	MessageReference syncInbox(Account account) throws Exception {
		final CountDownLatch synced = new CountDownLatch(1);
		AccountController.getInstance(app).checkMail(account, "INBOX", new ControllerListener() {
			@Override
			public void synchronizeMailboxFinished(Account a, String folder, int completed, int total) {
				synced.countDown();
			}
		}, null);
		assertTrue(synced.await(30, TimeUnit.SECONDS));
		MessageMeta inbox = account.getLocalStore().getFolder("INBOX");
		inbox.open(OpenMode.READ_ONLY);
		MessageReference ref = new MessageReference();
		ref.accountUuid = account.getUuid();
		ref.folderName = "INBOX";
		ref.uid = inbox.getMessages(null)[0].getUid();
		return ref;
	}

	/** Lets the controller finish the requests a screen queued, before the server goes away. */
	void awaitController(Account account) throws Exception {
		final CountDownLatch idle = new CountDownLatch(1);
		AccountController.getInstance(app).listFolders(account, false, new ControllerListener() {
			@Override
			public void commandCompleted() {
				idle.countDown();
			}
		});
		assertTrue(idle.await(30, TimeUnit.SECONDS));
	}

	/** Runs the main looper until the condition holds, at most 20 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		SignedInTestSupport.idleUntil(condition);
	}

	/** The position of the folder of that name in the mail list's folder popup, or -1. */
	static int folderPosition(TKMailMessageListActivity list, String name) {
		for (int i = 0; i < list.folderAdapter.getCount(); i++) {
			if (name.equals(((FolderItem) list.folderAdapter.getItem(i)).name)) {
				return i;
			}
		}
		return -1;
	}

	/** The reader lists the mail's one attached file (the text is no attachment) with its size; a tap shows it with an app for its type. */
	static void assertOneAttachmentOpens(Activity reader, ViewGroup list, String name, byte[] file, String type)
			throws Exception {
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals(name, ((TextView) row.findViewById(R.id.tkmail_attname)).getText().toString());
		assertEquals(Formatter.formatShortFileSize(reader, file.length), ((TextView) row.findViewById(R.id.tkmail_attsize)).getText().toString());
		row.performClick();
		waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);
		Intent view = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(type, view.getType());
		assertArrayEquals(file, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
	}

	/** The reader's headers, attachments and body scroll in most of its screen; its buttons stay in their bar below. */
	static void assertScrollsAboveButtons(Activity reader, View scroll, View button, View... parts) {
		for (View part : parts) {
			assertTrue(within(part, scroll));
		}
		assertFalse(within(button, scroll));
		assertTrue(scroll.getHeight() > reader.getWindow().getDecorView().getHeight() / 2);
	}

	private static boolean within(View view, View ancestor) {
		for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}
}
