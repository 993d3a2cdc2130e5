package cn.evledex.grardservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class GuardServiceTest {

	private static long failures() {
		return ShadowLog.getLogsForTag("Watcher").stream().filter(l -> l.msg.equals("<<Monitor created failed>>")).count();
	}

	@Test
	public void theServiceStartsOneWatcherWhichFailsWithoutTheNativeMonitor() {
		Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
		assertEquals(1, failures());

		// a second start of the service does not create another watcher
		Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
		assertEquals(1, failures());
	}
}
