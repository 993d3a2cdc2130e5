/*
 * Callback for an image load in the image pager. When a drawable arrives, it hides the given frame
 * layout, shows the drawable in the pager image view, attaches a scale-and-drag touch listener
 * built from the page's gesture helper, and asks for layout again. A null drawable leaves every
 * view as it was.
 */
package cn.evledex.subscribe.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import cn.evledex.subscribe.adapter.ScaleDragableTouchListener;
import cn.evledex.subscribe.utils.ImageCallback;
import cn.evledex.subscribe.view.ImageViewForPager;

class ContentImageLoadCallback implements ImageCallback {

    final ContentIMGViewPage page;
    final FrameLayout layout;
    final ImageViewForPager pager;

    ContentImageLoadCallback(ContentIMGViewPage page,
                        FrameLayout layout, ImageViewForPager pager) {
        this.page = page;
        this.layout = layout;
        this.pager = pager;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imageUrl) {
        if (drawable != null) {
            layout.setVisibility(View.GONE);
            pager.setImageDrawable(drawable);
            pager.setOnTouchListener(new ScaleDragableTouchListener(page, pager,
                    drawable, page.gestureHelper));
            pager.refreshDrawableState();
            page.viewPager.requestLayout();
        }
    }
}
