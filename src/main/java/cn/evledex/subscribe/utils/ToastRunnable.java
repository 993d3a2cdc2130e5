/*
 * Shows the cannot_access_network string as a short toast when run; as with any Toast, it needs a
 * thread with a Looper, such as the main thread.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.widget.Toast;

import cn.evledex.subscribe.R;

final class ToastRunnable implements Runnable {
	final Context context;

	ToastRunnable(Context context) {
		this.context = context;
	}

	public void run() {
		Toast.makeText(context, R.string.cannot_access_network,
				Toast.LENGTH_SHORT).show();
	}
}
