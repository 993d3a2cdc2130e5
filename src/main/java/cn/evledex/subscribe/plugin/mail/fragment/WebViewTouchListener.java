package cn.evledex.subscribe.plugin.mail.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards every touch on the scroll view to the mail web view and returns false, so the scroll
 * view still handles the touch itself.
 */
class WebViewTouchListener implements View.OnTouchListener {
    final TKReadMailMessageFragment fragment;

    WebViewTouchListener(TKReadMailMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.webView.onTouchEvent(event);
        return false;
    }
}
