/*
 * Passes each finished upload's response to the compose activity's UI thread by wrapping it in a
 * ReadMailDataRunnable, so the result is handled there rather than on the callback's caller
 * thread.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class ComposeActivityCallback implements UploadCallback {
	final ComposeActivity composeActivity;
	ComposeActivityCallback(ComposeActivity composeActivity) {
		this.composeActivity = composeActivity;
	}
	
	@Override
	public void onFinish(final UploadEntity response) {
		composeActivity.runOnUiThread(new ReadMailDataRunnable(this, response));
	}
}
