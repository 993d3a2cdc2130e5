package cn.evledex.subscribe.plugin.biz.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

/**
 * 网页中的下载链接交给系统（浏览器或下载管理）处理
 */
class BizDownloadListener implements DownloadListener {
	final BizWebView webView;

	BizDownloadListener(BizWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			webView.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("BizWebView", "no activity for download " + url);
		}
	}
}
