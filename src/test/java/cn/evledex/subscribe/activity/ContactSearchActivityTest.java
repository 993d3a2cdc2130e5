package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.database.ContactDao;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.service.OperationAfterLoginService;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ContactSearchActivityTest {

	/**
	 * Typed pinyin initials and full pinyin find the contact the app synced from the card server and
	 * the address-book contact loaded from the server, each hit opening its card; a subscribed column's name finds its row, with the name beside its picture.
	 */
	@Test
	@Config(application = ReadmaApplication.class)
	public void searchFindsContactsAndTheSubscribedColumn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		SignedInTestSupport.signIn(app);
		SubscribeSession.fetchColumns(app);
		SubscribeDbAdapter subscribes = new SubscribeDbAdapter(app);
		subscribes.addSubscribes(app, Arrays.asList(101), 0, "", false);
		SubscribeSession.await(() -> subscribes.getSubscribeById(101) != null);
		Robolectric.buildActivity(HeContactActivity.class).setup();
		SubscribeSession.await(() -> !new ContactDao(app).getContacts().isEmpty());
		StartFlowTest.trustStandin();
		Robolectric.buildService(OperationAfterLoginService.class,
				new Intent("cn.evledex.mpost.service.OperationAfterLoginService").setPackage(app.getPackageName()))
				.create().startCommand(0, 1);
		SubscribeSession.await(() -> new MailDataManager(app).getAllEntries().size() >= 3);

		ContactSearchActivity activity = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.search_list);
		int phoneHit = -1;
		int serverHit = -1;
		for (String typed : new String[] { "zw", "zhangwei" }) {
			((EditText) activity.findViewById(R.id.contact_search_edittext)).setText(typed);
			phoneHit = serverHit = -1;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof ContactComparator && ((ContactComparator) item).item != null) {
					assertEquals("张伟", ((ContactComparator) item).item.name);
					phoneHit = i;
				}
				if (item instanceof ContactComparator && ((ContactComparator) item).contactInfo != null) {
					assertEquals("张伟", ((ContactComparator) item).contactInfo.name);
					serverHit = i;
				}
			}
			assertTrue(typed, phoneHit >= 0 && serverHit >= 0);
		}
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(phoneHit);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("张伟", ((ContactItem) started.getSerializableExtra("contactInfo")).name);
		shadowOf(list).performItemClick(serverHit);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HeContactDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("张伟", ((HeContactInfo) started.getSerializableExtra("data")).name);

		((EditText) activity.findViewById(R.id.contact_search_edittext)).setText("早间");
		shadowOf(list).populateItems();
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.tv_contact_name) != null) {
				row = list.getChildAt(i);
			}
		}
		assertEquals("早间新闻", ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString());
		assertTrue(SubscribeSession.takesRoom(row, row.findViewById(R.id.img_contact_bg)));
	}
}
