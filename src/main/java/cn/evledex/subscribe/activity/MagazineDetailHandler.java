/*
 * Handles two message codes for the detail activity: 11 runs the page's changefont JavaScript with
 * the size in arg1, 12 shows the WebView and starts the scroll check; other codes are ignored.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

    class MagazineDetailHandler extends Handler
    {
        final MagazineContentDetailActivity activity;

        MagazineDetailHandler(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void handleMessage(Message msg2)
        {
            super.handleMessage(msg2);
            if (msg2.what == 11)
            {
                int size = msg2.arg1;
                // For arg1 = 2 the WebView loads javascript:changefont(2).
                activity.webView.loadUrl("javascript:changefont(" + size + ")");
            }
            else if (msg2.what == 12)
            {
                Log.i("DetailDebug", "_scrollY=" + activity.scrollPosition);
                activity.webView.setVisibility(View.VISIBLE);
                activity.postScrollCheck();
            }
        }
    }
