/*
 * Intercepts every link load in a mail body WebView and routes it by what was tapped. Phone
 * numbers and email addresses become ACTION_VIEW intents with tel: or mailto: URIs, images and
 * image links become plain ACTION_VIEW intents, and text links open in BizWebViewActivity. The
 * choice comes from the WebView's hit-test result, not from the requested URL. The fragment starts
 * each activity, so it must be attached when a link is followed.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evledex.subscribe.plugin.biz.activity.BizWebViewActivity;

class LinkWebViewClient extends WebViewClient {
    final TKReadMailMessageFragment fragment;

    LinkWebViewClient(TKReadMailMessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always returns true, so the WebView never navigates by itself. A null hit-test result, or
     * any type not listed such as a plain redirect, is consumed and nothing happens.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebView.HitTestResult result = view.getHitTestResult();
        if (result != null) {
            int type = result.getType();
            switch (type) {
                case WebView.HitTestResult.PHONE_TYPE: {
                    // The hit-test extra holds the tapped number, and the tel: prefix lets a phone
                    // app resolve the view intent.
                    Uri uri = Uri.parse("tel:" + result.getExtra());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    fragment.startActivity(intent);
                    break;
                }
                case WebView.HitTestResult.EMAIL_TYPE: {
                    Uri uri = Uri.parse("mailto:" + result.getExtra());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    fragment.startActivity(intent);
                    break;
                }
                case WebView.HitTestResult.IMAGE_TYPE: {
                    String url2 = result.getExtra();
                    // The viewer gets no read permission on the sender's source.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url2));
                    fragment.startActivity(intent2);
                    break;
                }
                case WebView.HitTestResult.SRC_ANCHOR_TYPE: {
                    String url2 = result.getExtra();
                    // Text links stay in the app's own BizWebViewActivity, which gets the link
                    // under "url" and an empty "columnName".
                    Intent intent = new Intent(fragment.getActivity(),
                            BizWebViewActivity.class);
                    intent.putExtra("url", url2);
                    intent.putExtra("columnName", "");
                    fragment.startActivity(intent);
                    break;
                }
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                    // Unlike the other cases, this one uses the url argument WebView passed in
                    // rather than the hit-test extra.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    fragment.startActivity(intent2);
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
