package cn.evledex.subscribe.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.model.SubscribeInfo;
import mail139.mpost.MPostTestRunner;

/**
 * The "new column" marks behind the red dots: set when columns arrive after the first download,
 * cleared per kind when the discovery tab or a column list is opened.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class SubscribeDbManagerTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = context;
	}

	private SubscribeInfo column(int id, String category) {
		SubscribeInfo info = new SubscribeInfo();
		info.type = id;
		info.name = "column " + id;
		info.categoryId = category;
		return info;
	}

	@Test
	public void openingAKindClearsOnlyItsNewMarks() {
		SubscribeDbManager manager = new SubscribeDbManager(context);
		List<SubscribeInfo> columns = new ArrayList<SubscribeInfo>();
		columns.add(column(1, "2000000000"));
		columns.add(column(2, "1000"));
		// the first download marks nothing as new
		manager.saveMagazines(columns, true);
		assertFalse(manager.isSyncedFlag(true));

		columns.clear();
		columns.add(column(3, "2000000000"));
		columns.add(column(4, "1000"));
		manager.saveMagazines(columns, true);
		assertTrue(manager.isSyncedFlag(true));
		assertTrue(manager.isSyncedFlag(false));

		manager.setVisible(true);
		assertFalse(manager.isSyncedFlag(true));
		assertTrue(manager.isSyncedFlag(false));

		manager.refresh(false);
		assertFalse(manager.isSyncedFlag(false));
	}
}
