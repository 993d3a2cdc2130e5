/*
 * Handles operation type 302 by posting a ToastRunnable to the shared MessageDispatcher handler
 * and returning true; any other type returns false.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.subscribe.global.MessageDispatcher;

public class ActionDispatcher {
	public static final boolean dispatch(Context context, int operationType) {
		if (operationType == 302) {
			MessageDispatcher.getInstance().getHandler()
					.post(new ToastRunnable(context));
			return true;
		}
		return false;
	}

}
