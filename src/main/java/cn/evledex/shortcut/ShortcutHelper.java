/*
 * Adds and removes home-screen shortcuts through launcher broadcasts and keeps an on/off
 * preference for them. Removal first queries the launcher's favorites provider for a row whose
 * iconPackage is this app's package. It sends the uninstall broadcast only if a row is found.
 */
package cn.evledex.shortcut;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

public class ShortcutHelper {
	private static String launcherAuthority = "com.android.launcher2.settings";
	private static final boolean isLegacySdk = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;

	/**
	 * The caller's intent is changed in place to a MAIN/LAUNCHER intent before it is placed in the
	 * broadcast.
	 */
	public static void addShortcut(Context context, String name, Intent intent, int iconRes) {

		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 不允许重复创建,对某些桌面无效
		addShortcut.putExtra("duplicate", false);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		context.sendBroadcast(addShortcut);
	}

	public static void setShortcutEnabled(Context context, boolean enabled) {
		// The file and key names must match isShortcutEnabled exactly.
		SharedPreferences settings = context.getSharedPreferences("shorcutConfig", Context.MODE_PRIVATE);
		settings.edit().putBoolean("shorcutKey", enabled).commit();
	}

	/**
	 * With nothing stored yet, this returns true.
	 */
	public static boolean isShortcutEnabled(Context context) {
		SharedPreferences settings = context.getSharedPreferences("shorcutConfig", Context.MODE_PRIVATE);
		return settings.getBoolean("shorcutKey", true);
	}

	public static void removeShortcut(Context context, String name, Intent intent, int iconRes) {
		// If the favorites query fails or finds nothing, no broadcast is sent and the call does
		// nothing.
		if (isShortcutInstalled(context)) {
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			Intent addShortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

			// 不允许重复创建,对某些桌面无效
			addShortcut.putExtra("duplicate", false);
			addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
			addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

			context.sendBroadcast(addShortcut);
		}
	}

	/**
	 * The authority is reassigned on each call: the legacy launcher name before Froyo, the
	 * launcher2 name otherwise.
	 */
	private static boolean isShortcutInstalled(Context context) {
		if (isLegacySdk) {
			launcherAuthority = "com.android.launcher.settings";
		} else {
			launcherAuthority = "com.android.launcher2.settings";
		}

		final Uri contentUri = Uri.parse("content://" + launcherAuthority + "/favorites?notify=true");

		final ContentResolver cr = context.getContentResolver();

		Cursor c = null;
		try {
			// Any row whose iconPackage equals this package counts. The shortcut name and intent
			// are not compared.
			c = cr.query(contentUri, null, "iconPackage=?", new String[] { context.getPackageName() }, null);
			return c != null && c.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, so it is released on the success path and the
			// exception path alike.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return false;
	}
}
