/*
 * Drives the TopBar loading indicator from page lifecycle events: it starts when a page begins
 * loading and stops when it finishes. The web view's topBar must be set through initWebView or
 * setTopBar before any load.
 */
package cn.evledex.subscribe.plugin.biz.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BizWebViewClient extends WebViewClient {

    final BizWebView webView;

    BizWebViewClient(BizWebView webView) {
        super();
        this.webView = webView;
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Defers to the default, which lets the WebView itself load every URL.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webView.topBar.stopRefresh();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon){
		webView.topBar.startRefresh(2130968580);
		super.onPageStarted(view, url, favicon);
	}
}
