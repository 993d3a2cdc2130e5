/*
 * WebViewClient for the read-mail screen that keeps the activity and passes page-finished events
 * on to the default handling.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载完成监听类
 */
 class PageFinishedWebViewClient extends WebViewClient {

	final ReadMailActivity	activity;
	PageFinishedWebViewClient(ReadMailActivity context){
		super();
	    this.activity = context;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

}
