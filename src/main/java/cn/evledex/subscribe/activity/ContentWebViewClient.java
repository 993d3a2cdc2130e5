/*
 * Drives the detail activity once its WebView finishes a page and keeps links out of the WebView.
 * After loading it applies the font size, removes the loading view, lets network images load,
 * schedules handler code 12, logs the view and starts the refresh thread.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evledex.subscribe.utils.ActionLogRecorder;

    class ContentWebViewClient extends WebViewClient
    {
        final MagazineContentDetailActivity activity;

        ContentWebViewClient(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void onPageFinished(WebView webview, String s1)
        {
            super.onPageFinished(webview, s1);
            activity.sendFontSizeMessage();
            activity.dismissLoading();
            activity.webView.getSettings().setBlockNetworkImage(false);
            // With a saved scroll position, code 12 is delayed by 500 ms before the view is shown
            // and the scroll restored; otherwise it goes out at once.
            if (activity.scrollPosition > 0)
            {
                activity.handler.sendEmptyMessageDelayed(12, 500L);
            }
            else
            {
                activity.handler.sendEmptyMessage(12);
            }
            ActionLogRecorder.getInstance(activity).recordAction(104616, 2, String.valueOf(activity.itemId));
            activity.startRefreshThread();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String s2)
        {
            // Every link opens through an ACTION_VIEW intent; returning true stops the WebView
            // from loading it itself.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s2)));
            return true;
        }
    }
