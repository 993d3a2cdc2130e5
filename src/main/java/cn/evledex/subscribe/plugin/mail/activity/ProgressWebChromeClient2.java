/*
 * Hides the read-mail activity's progress bar once the page reports full progress, and records a
 * fixed action log entry at that moment.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.evledex.subscribe.utils.ActionLogRecorder;

class ProgressWebChromeClient2 extends WebChromeClient {
	final TKReadMailMessageActivity2 activity;

	ProgressWebChromeClient2(TKReadMailMessageActivity2 activity) {
		this.activity = activity;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		// Only the value 100 matters; any other progress value leaves the bar as it is.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
			ActionLogRecorder.getInstance(activity).recordAction(
					104616, 3, "");
		}
		super.onProgressChanged(view, newProgress);
	}
}
