/*
 * Completes setup of the article page once it loads, and sends every link the page opens to an
 * outside viewer through an ACTION_VIEW intent.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evledex.subscribe.utils.ActionLogRecorder;

 class DetailWebViewClient extends WebViewClient {

	final ContentDetailActivity activity;
	
	DetailWebViewClient(ContentDetailActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.webView.getSettings().setBlockNetworkImage(false);
		activity.updateTextSize();
		// A non-zero itemLocation delays reveal message 2 by 500 ms; at offset zero it is sent at
		// once.
		if (activity.itemLocation > 0) {
			activity.fontHandler.sendEmptyMessageDelayed(
					2, 500L);
		} else {
			activity.fontHandler.sendEmptyMessage(2);
		}
		// Records the item id under a fixed action code each time a page finishes loading.
		ActionLogRecorder.getInstance(activity).recordAction(104616, 2, String.valueOf(activity.itemId));
		activity.startAsyncLoad();
		// Message 9 closes the loading dialog half a second after the page finishes.
		activity.fontHandler.sendEmptyMessageDelayed(9, 500L);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse(s));
		activity.startActivity(intent);
		return true;
	}
}
