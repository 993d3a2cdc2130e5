package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ContactDetailActivityTest {

	/** The card shows the contact; "send mail" opens the compose screen addressed to it. */
	@Test
	public void cardShowsTheContactAndComposesToIt() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		Account account = AccountRepository.getInstance(app).newAccount();
		account.setEmail("13800000000@139.com");
		account.save(AccountRepository.getInstance(app));
		ContactItem contact = new ContactItem();
		contact.name = "李娜";
		contact.email = "lina@139.com";
		Intent intent = new Intent(app, ContactDetailActivity.class).putExtra("position", 2).putExtra("contactInfo", contact);
		ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();

		assertEquals("李娜", ((TextView) activity.findViewById(R.id.contact_detail_name)).getText().toString());
		assertEquals("lina@139.com", ((TextView) activity.findViewById(R.id.contact_detail_mail)).getText().toString());
		// the avatar has a size; the button comes after the address
		assertTrue(activity.findViewById(R.id.contact_detail_bg).getHeight() > 1);
		assertTrue(activity.findViewById(R.id.contact_detail_mail).getBottom() <= activity.findViewById(R.id.contact_detail_button).getTop());
		activity.findViewById(R.id.contact_detail_button).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TKComposeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, started.getAction());
		assertEquals(account.getUuid(), started.getStringExtra("account"));
		assertEquals("lina@139.com", ((ContactItem) started.getSerializableExtra("data")).email);
	}
}
