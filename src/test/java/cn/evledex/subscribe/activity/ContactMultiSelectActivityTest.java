package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.framework.contacts.PinyinUtils;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.MailDataManager;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ContactMultiSelectActivityTest {

	/** Contacts with a mail address are offered; the ticked ones come back as the result. */
	@Test
	public void tickedContactsAreReturned() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
		String[][] rows = { { "张伟", "zhangwei@139.com" }, { "李娜", "lina@139.com" }, { "王芳", "" } };
		for (String[] row : rows) {
			ContactItem item = new ContactItem();
			item.name = row[0];
			item.email = row[1];
			item.pinyin = PinyinUtils.toPinyin(row[0]);
			item.pinyinInitials = PinyinUtils.toPinyinInitials(row[0]);
			contacts.add(item);
		}
		new MailDataManager(app).saveEntries(contacts);

		ContactMultiSelectActivity activity = Robolectric.buildActivity(ContactMultiSelectActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.contact_mutil_pinnedList);
		// L 李娜, Z 张伟; 王芳 has no address
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(list.getChildAt(3).findViewById(R.id.item_avatar2).getHeight() > 1);
		// a finger on the box, beside the letter index
		SubscribeSession.tap(list.getChildAt(3).findViewById(R.id.checkbox));
		Button ok = (Button) activity.findViewById(R.id.contact_mutil_confrim);
		assertEquals("确定 ( 1 )", ok.getText().toString());

		ok.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Object[] picked = (Object[]) shadowOf(activity).getResultIntent().getSerializableExtra("data");
		assertEquals(1, picked.length);
		assertEquals("zhangwei@139.com", ((ContactItem) picked[0]).email);
	}
}
