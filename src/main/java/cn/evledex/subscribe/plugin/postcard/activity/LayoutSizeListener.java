/*
 * Waits for the canvas's layout pass, stores its measured width and height in screenWidth and
 * screenHeight, then calls showCurrentPostcard, which therefore runs with those sizes set. The
 * listener unregisters itself first, so later layout passes do not repeat this.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.ViewTreeObserver;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProductPostcardActivity activity;
    LayoutSizeListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.canvasLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.screenWidth = activity.canvasLayout.getWidth();
        activity.screenHeight = activity.canvasLayout.getHeight();
        activity.showCurrentPostcard();
    }
}
