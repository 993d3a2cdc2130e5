package cn.evledex.subscribe.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.calendar.sync.SyncService;
import cn.evledex.subscribe.activity.MainActivity;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
public class TabMenuTest {

	/** The title menu lists the home filters; picking one retitles the home tab. */
	@Test
	public void titleMenuSwitchesTheHomeFilter() {
		// the main screen binds the calendar's sync service
		Application app = RuntimeEnvironment.getApplication();
		SyncService sync = Robolectric.buildService(SyncService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
				sync.onBind(new Intent()));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TabFragment tabs = (TabFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertNotNull(tabs);

		tabs.rightImage.performClick();
		PopupWindow popup = tabs.menuPopup;
		assertNotNull(popup);
		ListView menu = (ListView) popup.getContentView();
		shadowOf(menu).populateItems();
		assertEquals("我的报刊", ((TextView) menu.getChildAt(1)).getText().toString());

		shadowOf(menu).performItemClick(1);
		assertEquals("我的报刊", tabs.topBar.getTitleView().getText().toString());
		assertFalse(popup.isShowing());
	}
}
