/*
 * WebView client for the HTML article screen. It writes an action-log entry with the item id each
 * time a page finishes loading, and it keeps link navigation inside the same WebView.
 */
package cn.evledex.subscribe.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evledex.subscribe.utils.ActionLogRecorder;

class HtmlWebViewClient extends WebViewClient {

	final MagazineHtmlContentActivity htmlActivity;

	HtmlWebViewClient(MagazineHtmlContentActivity activity) {
		htmlActivity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
        // This runs for every finished load, including links followed inside the view, so one
        // article can log several entries.
        ActionLogRecorder.getInstance(htmlActivity).recordAction(104616, 2, String.valueOf(htmlActivity.itemId));
	}

	// 使url跳转在自身webview页面跳转
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView that this client has handled the URL itself.
		view.loadUrl(url);
		return true;
	}
}
