/*
 * Bounds listener that records the scroll view's current top as the activity's position. It sets
 * loaded once the view has scrolled to within 20 pixels of the content's bottom; nothing here
 * clears loaded again.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.view.OnBoundsChangedListener;

class MediaScrollListener implements OnBoundsChangedListener {
    final ContentServiceMediaActivity activity;

    MediaScrollListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        this.activity.position = top;
        if (!this.activity.loaded) {
            int height = this.activity.scrollView.getChildAt(0).getMeasuredHeight() - 20;
            // Example: content 1020 tall gives a threshold of 1000, so with a 600-high view,
            // loaded becomes true once top reaches 400.
            if (height <= this.activity.position + this.activity.scrollView.getHeight()) {
                this.activity.loaded = true;
            }
        }
    }
}
