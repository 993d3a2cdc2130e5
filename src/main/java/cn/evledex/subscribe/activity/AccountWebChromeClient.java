/*
 * Dismisses the account activity's loading dialog when its web view reports progress of 100, then
 * passes the progress on to the base client.
 */
package cn.evledex.subscribe.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AccountWebChromeClient extends WebChromeClient {

    final AccountAlternativeActivity activity;

    AccountWebChromeClient(AccountAlternativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            activity.dismissLoadingDialog();
        }
        super.onProgressChanged(view, newProgress);
    }

}
