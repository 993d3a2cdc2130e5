/*
 * Hides the read-mail progress bar once the WebView reports full progress, and records an action
 * log entry at that moment.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.evledex.subscribe.utils.ActionLogRecorder;

/**
 * 进度条处理类
 */
 class ProgressWebChromeClient extends WebChromeClient {
	final ReadMailActivity	activity;
	ProgressWebChromeClient(ReadMailActivity context){
	    super();
	    this.activity = context;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		// Only the value 100 triggers this work; every call, including that one, still reaches the
		// default handler.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);	//加载完网页进度条消失
			ActionLogRecorder.getInstance(activity).recordAction(104616,3,"");
		}
		super.onProgressChanged(view, newProgress);
	}

}
