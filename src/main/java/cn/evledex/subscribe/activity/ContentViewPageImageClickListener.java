/*
 * On a tap, finds the overlay frame inside the current pager page and hands it to toggleOverlay.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.FrameLayout;

class ContentViewPageImageClickListener implements View.OnClickListener {

    final ContentIMGViewPage page;

    ContentViewPageImageClickListener(ContentIMGViewPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        int pos = page.viewPager.getCurrentItem();
        // The bounds check skips the tap when the pager's current item has no matching page view.
        if (pos < page.pageViews.size() && pos >= 0) {
            FrameLayout overlay = (FrameLayout) page.pageViews.get(pos)
                    .findViewById(2131230936);
            page.toggleOverlay(overlay);
        }
    }
}
