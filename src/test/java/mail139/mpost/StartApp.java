package mail139.mpost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.evledex.subscribe.activity.StartFlowTest;

/**
 * Starts the stand-in servers and the mail server (GreenMail, IMAP 3143 and SMTP 3025 on 127.0.0.1, as
 * res/xml/tblib_providers.xml names them), then the app as a launcher would (not a unit test: run by the README's start command,
 * profile "start").
 * System property mpost.start: empty for the launcher, else an activity class or an intent action of the manifest.
 * Prints the view tree of the screen that shows and writes a PNG of it to mpost.screenshot.
 */
@RunWith(MPostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		new ProcessBuilder("sh", "stubs/server/start.sh").inheritIO().start().waitFor();
		// the https hosts reach the stand-in through the proxy the build sets, with its certificate
		StartFlowTest.trustStandin();
		GreenMail mail = new GreenMail(new ServerSetup[] {
				new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(3143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
		mail.setUser("13800000000@139.com", "13800000000", "test1234");
		mail.start();
		String target = System.getProperty("mpost.start", "");
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent;
		if (target.isEmpty()) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		} else if (target.contains(".") && !target.contains("action") && Character.isUpperCase(target.charAt(target.lastIndexOf('.') + 1))) {
			intent = new Intent().setClassName(pkg, target);
		} else {
			intent = new Intent(target);
		}
		intent.setPackage(pkg);
		if (intent.getComponent() == null) {
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
			if (found.isEmpty()) {
				throw new IllegalArgumentException("no activity of the manifest answers " + intent);
			}
			intent.setClassName(pkg, found.get(0).activityInfo.name);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("Started " + cls.getName());
		print(decor, "");
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		String out = System.getProperty("mpost.screenshot", "screenshot.png");
		try (FileOutputStream png = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screenshot: " + out);
		mail.stop();
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append('#').append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append('#').append(view.getId());
			}
		}
		line.append(' ').append(view.getLeft()).append(',').append(view.getTop()).append(' ')
				.append(view.getWidth()).append('x').append(view.getHeight());
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
