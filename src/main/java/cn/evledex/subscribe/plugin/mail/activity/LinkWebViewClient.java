/*
 * Intercepts every link load in the read-mail WebView and acts on the tapped element, using the
 * hit-test result. Phone numbers and email addresses go to the system dialer or mail app. Plain
 * links open in BizWebViewActivity, and images or image links go to any app that can view them.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evledex.subscribe.plugin.biz.activity.BizWebViewActivity;

class LinkWebViewClient extends WebViewClient {
	final TKReadMailMessageActivity2 activity;

	LinkWebViewClient(TKReadMailMessageActivity2 activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent;
		// Each case acts on the touched element; only the image-link case uses the url argument.
		WebView.HitTestResult result = view.getHitTestResult();
		if (result != null) {
			switch (result.getType()) {
			case 0: // UNKNOWN_TYPE, 未知类型
				break;
			case 2: // PHONE_TYPE, 电话
				Uri telUri = Uri.parse("tel:" + result.getExtra());
				intent = new Intent(Intent.ACTION_VIEW, telUri);
				activity.startActivity(intent);
				break;
			case 7: // SRC_ANCHOR_TYPE, 超链接
			{
				String urlLink = result.getExtra();
				// Plain links open in the app's own web screen rather than in the WebView that
				// shows the message.
				intent = new Intent(activity, BizWebViewActivity.class);
				intent.putExtra("url", urlLink);
				intent.putExtra("columnName", "");
				activity.startActivity(intent);
				break;
			}
			case 4: // EMAIL_TYPE, 邮件
				Uri emailUri = Uri.parse("mailto:" + result.getExtra());
				intent = new Intent(Intent.ACTION_VIEW, emailUri);
				activity.startActivity(intent);
				break;
			case 5: {// IMAGE_TYPE, 图片
				String imageUrl = result.getExtra();
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app can view this image; the tap is dropped.
				}
				break;
			}
			case 8: {// SRC_IMAGE_ANCHOR_TYPE, 图片超链接
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				break;
			}
			}

		}
		// Returning true in every case keeps the WebView from loading the URL itself; hit types
		// not listed above do nothing.
		return true;
	}
}
