package cn.evledex.automail.util;

import android.content.Context;

/**
 * Finds the app's resources by name, so the automail screens work in whichever app carries them.
 */
public class ResourceUtil {

	/**
	 * 0 when the app has no such resource.
	 */
	public static int getResourceId(Context context, String name, ResourceType type) {
		return context.getResources().getIdentifier(name, type.typeName(), context.getPackageName());
	}
}
