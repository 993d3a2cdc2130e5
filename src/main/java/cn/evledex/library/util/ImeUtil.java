/*
 * Hides, toggles or checks the soft keyboard through the system InputMethodManager. Every method
 * logs and swallows exceptions, so callers never see a failure.
 */
package cn.evledex.library.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法工具
 */
public class ImeUtil {


	public static void hideKeyboard(final Activity activity) {
		try {
			if (activity == null) {
				return;
			}

			// peekDecorView does not create a decor view, so nothing is hidden before the window
			// has one.
			View view = activity.getWindow().peekDecorView();

			// Without a window token there is no window to hide the keyboard from.
			if (view != null && view.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
            LogUtil.error("ImeUtil",e);
		}
	}

	public static void toggleKeyboard(Context context) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
            LogUtil.error("ImeUtil",e);
		}
	}

	public static boolean isKeyboardActive(Context context) {
		boolean ret = false;
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The no-argument isActive reports whether any view is currently active in the input
			// method.
			if (imm.isActive()) {
				ret = true;
			}
		} catch (Exception e) {
            LogUtil.error("ImeUtil",e);
		}
		return ret;
	}

}
