/*
 * Web view client for the service detail activity. It sends every requested link to an outside
 * viewer, and when a page finishes it signals the UI handler, logs a view action with the item id
 * and starts the background task.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evledex.subscribe.utils.ActionLogRecorder;

class ContentServiceWebViewClient extends WebViewClient {

    final ContentServiceDetailActivity activity;

    ContentServiceWebViewClient(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        activity.startActivity(intent);
        // Returning true stops the web view from loading the link itself, so pages never navigate
        // inside it.
        return true;
    }


    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
        // Message 2 on uiHandler is the page-finished signal.
        activity.uiHandler.sendEmptyMessage(2);
        ActionLogRecorder
                .getInstance(activity).recordAction(
                104616, 2,
                String.valueOf(activity.itemId));
        activity.startBackgroundTask();
    }
}
