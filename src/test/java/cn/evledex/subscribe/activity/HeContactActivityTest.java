package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.database.ContactDao;
import mail139.mpost.MPostTestRunner;

/**
 * The cloud address book against the stand-in server's addrsvr (stubs/server, reached through the app's proxy
 * setting), signed in as 13800000000.
 */
@RunWith(MPostTestRunner.class)
public class HeContactActivityTest {

	private Application app;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);
	}

	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The address book loads the groups and contacts from the server; a contact opens its detail. */
	@Test
	public void addressBookListsTheServersContacts() throws Exception {
		HeContactActivity activity = Robolectric.buildActivity(HeContactActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listview_contacts);
		// the "groups" header row, then L 李娜, W 王芳, Z 张伟
		SignedInTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		assertEquals("李娜", ((HeContactInfo) list.getAdapter().getItem(2)).name);

		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(4);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HeContactDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("王芳", ((HeContactInfo) started.getSerializableExtra("data")).name);
	}

	/** The detail screen fetches the contact's full card (here its company) from the server. */
	@Test
	public void detailShowsTheServersCard() throws Exception {
		Robolectric.buildActivity(HeContactActivity.class).setup();
		SignedInTestSupport.idleUntil(() -> !new ContactDao(app).getContacts().isEmpty());
		HeContactInfo contact = null;
		for (HeContactInfo c : new ContactDao(app).getContacts()) {
			if ("张伟".equals(c.name)) {
				contact = c;
			}
		}
		Intent intent = new Intent(app, HeContactDetailActivity.class).putExtra("data", contact).putExtra("position", 3);
		final HeContactDetailActivity activity = Robolectric.buildActivity(HeContactDetailActivity.class, intent)
				.setup().get();
		final View container = activity.findViewById(R.id.layout_container);
		SignedInTestSupport.idleUntil(() -> texts(container, new ArrayList<String>()).contains("单位：示例公司"));
		assertTrue(texts(container, new ArrayList<String>()).contains("手机：13800000001"));
	}
}
