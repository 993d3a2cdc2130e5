/*
 * Hides the fragment's loading bar when page progress reaches 100 and records one action through
 * ActionLogRecorder at that point.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.evledex.subscribe.utils.ActionLogRecorder;

class ProgressChromeClient extends WebChromeClient {
    final TKReadMailMessageFragment fragment;

    ProgressChromeClient(TKReadMailMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            fragment.loadingBar.setVisibility(View.GONE);
            // Recording errors are swallowed, so logging cannot stop the callback from reaching
            // super.onProgressChanged.
            try {
                ActionLogRecorder.getInstance(
                        fragment.getActivity()).recordAction(
                        104616,
                        3, "");
            } catch (Exception e) {
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
