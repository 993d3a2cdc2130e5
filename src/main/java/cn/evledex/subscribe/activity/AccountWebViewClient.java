/*
 * Keeps every link in the account page inside the activity's own web view, and unblocks network
 * images once each page finishes loading.
 */
package cn.evledex.subscribe.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AccountWebViewClient extends WebViewClient{

	final AccountAlternativeActivity activity;
	
	AccountWebViewClient(AccountAlternativeActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.webView.getSettings().setBlockNetworkImage(false);
	}

	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		// Loading the URL here and returning true stops the link from being handed to another app.
		webview.loadUrl(s);
		return true;
	}
}
