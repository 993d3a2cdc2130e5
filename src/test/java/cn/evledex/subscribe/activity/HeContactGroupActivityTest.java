package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.contact.hecontact.HeContactGroup;
import cn.evledex.subscribe.database.ContactGroupDao;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class HeContactGroupActivityTest {

	/** The stored groups are listed without the "-1" total; a group opens its contacts. */
	@Test
	public void listsStoredGroupsAndOpensTheTappedOne() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		new ContactGroupDao(app).saveGroups(new ArrayList<HeContactGroup>(Arrays.asList(
				new HeContactGroup("-1", "全部", 5), new HeContactGroup("7", "同事", 3),
				new HeContactGroup("9", "家人", 2))));

		HeContactGroupActivity activity = Robolectric.buildActivity(HeContactGroupActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview_group);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		assertEquals("同事(3)", ((TextView) list.getChildAt(0)).getText().toString());

		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HeContactActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("9", started.getStringExtra("id"));
		assertEquals("家人", started.getStringExtra("groupName"));
	}
}
