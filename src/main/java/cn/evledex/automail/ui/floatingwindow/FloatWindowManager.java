/*
 * Keeps at most one FloatWindowToast in a static field. show builds it on first use and displays
 * it; dismiss removes it and clears the field. So isShowing only reports whether an instance is
 * held, and a dismissed toast is never reused.
 */
package cn.evledex.automail.ui.floatingwindow;

import android.content.Context;

public class FloatWindowManager {

	private static FloatWindowToast toastWindow;

	public static void dismiss(Context applicationContext) {
		if (toastWindow != null) {
			toastWindow.dismiss();
			toastWindow = null;
		}
	}

	public static void show(Context applicationContext, long duration) {
		if (toastWindow == null) {
			toastWindow = FloatWindowToast.create(applicationContext, duration);
		}
		toastWindow.show();
	}

	public static boolean isShowing() {
		return toastWindow != null;
	}

	public static void updateAutoClose(Context applicationContext) {
		if (toastWindow != null) {
			toastWindow.hide();
		}
	}

}
