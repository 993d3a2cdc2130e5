package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evledex.fmk.appupdate.UpdateUrlUtils;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.UpdateApkPrefs;
import mail139.mpost.MPostTestRunner;

/**
 * The app update against the stand-in server, whose version is newer than this installed one.
 */
@RunWith(MPostTestRunner.class)
public class AppUpdateTest {

	private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void theSplashOffersTheForcedUpdateWhoseButtonDownloadsAndInstallsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ImageScreenActivity.class);
		ImageScreenActivity splash = Robolectric.buildActivity(ImageScreenActivity.class, launch).setup().get();

		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("强制更新", shadowOf(offer).getTitle().toString());
		assertFalse("a forced update has no cancel button", offer.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.updateDialog.isShowing());

		idleUntil(() -> "已下载完成！".equals(splash.progressText.getText().toString()));
		Intent install;
		do {
			install = shadowOf(app).getNextStartedActivity();
		} while (install != null && !Intent.ACTION_VIEW.equals(install.getAction()));
		assertNotNull("the installer is opened", install);
		File apk = new File(UpdateUrlUtils.toApkPath(splash.updateUrl));
		assertEquals(UpdateUrlUtils.getUpdateDir(), apk.getParentFile());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull("the whole package arrived", zip.getEntry("version.txt"));
		}
		assertEquals(100, splash.updateProgressBar.getProgress());
		assertFalse(splash.isFinishing());
	}

	/** Once the forced update has downloaded, the update dialog's 取消 still closes the app (e.g. when the installer was left). */
	@Test
	public void aDownloadedForcedUpdateCanStillBeClosed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ImageScreenActivity.class);
		ImageScreenActivity splash = Robolectric.buildActivity(ImageScreenActivity.class, launch).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		SubscribeSession.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		idleUntil(() -> "已下载完成！".equals(splash.progressText.getText().toString()));

		SubscribeSession.tap(splash.cancelButton);
		assertTrue(splash.isFinishing());
	}

	/** The forced update stays offered, and the splash stays, after the user leaves the app briefly. */
	@Test
	public void theForcedUpdateOutlastsLeavingTheSplashBriefly() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ImageScreenActivity.class);
		ActivityController<ImageScreenActivity> controller = Robolectric.buildActivity(ImageScreenActivity.class, launch).setup();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();

		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(offer.isShowing());
		assertFalse(controller.get().isFinishing());
	}

	/** After a failed download the update dialog's retry button downloads again. */
	@Test
	public void aFailedUpdateDownloadIsRetriedFromTheDialog() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		File blocked = UpdateUrlUtils.getUpdateDir(); // a file where the download folder goes: the download fails
		blocked.getParentFile().mkdirs();
		assertTrue(blocked.createNewFile());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ImageScreenActivity.class);
		ImageScreenActivity splash = Robolectric.buildActivity(ImageScreenActivity.class, launch).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		idleUntil(() -> "下载超时，请重试！".equals(splash.progressText.getText().toString()));

		assertTrue(blocked.delete());
		splash.okButton.performClick();
		idleUntil(() -> "已下载完成！".equals(splash.progressText.getText().toString()));
		assertTrue(new File(UpdateUrlUtils.toApkPath(splash.updateUrl)).isFile());
	}

	@Test
	public void settingsCheckedWithTheNewestVersionSaysSoAndDropsTheStoredPackage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File old = new File(UpdateUrlUtils.getUpdateDir(), "old.apk");
		old.getParentFile().mkdirs();
		assertTrue(old.createNewFile());
		UpdateApkPrefs.setUpdateApkPath(old.getPath(), app);
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.setting_version).performClick();

		idleUntil(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(setting.loadingDialog.isShowing());
		assertEquals("", UpdateApkPrefs.getUpdateApkPath(app));
		assertFalse(old.exists());
	}
}
