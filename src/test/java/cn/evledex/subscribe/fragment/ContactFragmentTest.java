package cn.evledex.subscribe.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.calendar.sync.SyncService;
import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.framework.contacts.PinyinUtils;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.ContactDetailActivity;
import cn.evledex.subscribe.activity.MainActivity;
import cn.evledex.subscribe.database.MailDataManager;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
public class ContactFragmentTest {

	private static ContactItem contact(String name, String email) {
		ContactItem item = new ContactItem();
		item.name = name;
		item.email = email;
		item.pinyin = PinyinUtils.toPinyin(name);
		item.pinyinInitials = PinyinUtils.toPinyinInitials(name);
		return item;
	}

	/** The contacts tab lists the stored contacts under their pinyin letters; a contact opens its card. */
	@Test
	public void contactsTabListsContactsByLetter() {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
		contacts.add(contact("张伟", "zhangwei@139.com"));
		contacts.add(contact("李娜", "lina@139.com"));
		contacts.add(contact("王芳", "wangfang@139.com"));
		for (int i = 0; i < 20; i++) {
			contacts.add(contact("Zed" + i, null));
		}
		new MailDataManager(app).saveEntries(contacts);
		SyncService sync = Robolectric.buildService(SyncService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
				sync.onBind(new Intent()));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.tabBar_contact).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.contact_listview);
		shadowOf(list).populateItems();
		// header row, then L 李娜, W 王芳, Z Zed0..Zed19 张伟
		assertEquals(27, list.getAdapter().getCount());
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i < 6; i++) {
			Object item = list.getAdapter().getItem(i);
			rows.append(item == null ? "|" : ((ContactItem) item).name);
		}
		assertEquals("|李娜|王芳|", rows.toString());
		assertTrue(list.getChildAt(2).findViewById(R.id.item_avatar).getHeight() > 1);

		// a touch on the letter W of the index scrolls the list to its section
		View blade = activity.findViewById(R.id.contact_blade_view);
		float y = blade.getHeight() * 23.5f / 28;
		blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getSelectedItemPosition());

		shadowOf(list).performItemClick(4);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("王芳", ((ContactItem) started.getSerializableExtra("contactInfo")).name);
	}
}
