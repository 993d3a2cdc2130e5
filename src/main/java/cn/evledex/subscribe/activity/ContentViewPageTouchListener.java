/*
 * Routes touches on the pager to the current page: to its progress overlay while that overlay is
 * not gone, and otherwise to the page's image view. With no pages at all, the touch is reported as
 * consumed.
 */
package cn.evledex.subscribe.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.view.ImageViewForPager;

class ContentViewPageTouchListener implements View.OnTouchListener {

    final ContentIMGViewPage page;

    ContentViewPageTouchListener(ContentIMGViewPage page) {
        this.page = page;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean isConsumed = true;
        if (page.pageViews != null && page.pageViews.size() != 0) {
            final FrameLayout overlay = (FrameLayout) page.pageViews
                    .get(page.viewPager.getCurrentItem()).findViewById(R.id.progressBarHost);
            if (overlay.getVisibility() != View.GONE) {
                isConsumed = overlay.dispatchTouchEvent(event);
            } else {
                // The image view is looked up by currentIndex, which onPageSelected stores on each
                // selection, while the overlay above is looked up by the pager's current item.
                ImageViewForPager currentImage = (ImageViewForPager) page.pageViews
                        .get(page.currentIndex).findViewById(R.id.imgPage);
                isConsumed = currentImage.dispatchTouchEvent(event);
            }
        }
        return isConsumed;
    }
}
