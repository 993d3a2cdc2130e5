package cn.evledex.fmk.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {
	private HttpServer server;
	private final byte[] apk = new byte[100000];
	private String base;

	private static class Recorder extends DownloadListener {
		final List<int[]> calls = new ArrayList<int[]>();
		final CountDownLatch finished = new CountDownLatch(1);

		@Override
		public void onProgress(int state, int progress) {
			calls.add(new int[] { state, progress });
			if (state != DOWNLOADING) {
				finished.countDown();
			}
		}
	}

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pkg/mpost-2.1.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = 0; i < apk.length; i += 10000) {
					out.write(apk, i, 10000);
					out.flush();
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadsIntoTheUpdateFolderWithProgressAndOpensTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = base + "/pkg/mpost-2.1.apk?channel=1";
		Recorder recorder = new Recorder();
		DownloadManager manager = DownloadManager.getInstance();
		manager.enqueue(new DownloadTask(app, null, app.getPackageName(), "title", android.R.drawable.stat_sys_download,
				"ticker", url, true, "cn.evledex.mpost.appupdate", recorder));
		manager.start();
		assertTrue(recorder.finished.await(20, TimeUnit.SECONDS));

		File file = new File(UpdateUrlUtils.toApkPath(url));
		assertEquals("mpost-2.1.apk", file.getName());
		assertEquals(UpdateUrlUtils.getUpdateDir(), file.getParentFile());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		int[] last = recorder.calls.get(recorder.calls.size() - 1);
		assertEquals(DownloadListener.DONE, last[0]);
		assertEquals(100, last[1]);
		assertTrue("progress steps were reported", recorder.calls.size() > 2);
		for (int i = 1; i < recorder.calls.size(); i++) {
			assertTrue(recorder.calls.get(i)[1] > recorder.calls.get(i - 1)[1]);
		}

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aMissingPackageFailsAndLeavesNoFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = base + "/pkg/missing.apk";
		Recorder recorder = new Recorder();
		new DownloadTask(app, null, app.getPackageName(), "title", android.R.drawable.stat_sys_download,
				"ticker", url, true, "cn.evledex.mpost.appupdate", recorder).run();

		assertEquals(1, recorder.calls.size());
		assertEquals(DownloadListener.FAILED, recorder.calls.get(0)[0]);
		assertFalse(new File(UpdateUrlUtils.toApkPath(url)).exists());
		assertFalse(new File(UpdateUrlUtils.toApkPath(url) + ".part").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void fileNamesComeFromTheUrlPath() {
		assertEquals("a.apk", UpdateFileUtils.getFileName("http://h/x/a.apk#top"));
		assertEquals("update.apk", UpdateFileUtils.getFileName("http://h?f=a.apk"));
	}
}
