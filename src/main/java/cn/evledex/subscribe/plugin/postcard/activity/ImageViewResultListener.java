/*
 * Shows a picked drawable resource on drawingImage by setting the image, making the view visible
 * and bringing it in front of its siblings. It then passes the view to the static
 * setLastViewFocus.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class ImageViewResultListener implements ImageResourceCallback {
    final ProductPostcardActivity activity;

    ImageViewResultListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showImageResource(int resourceId) {
        activity.drawingImage.setImageResource(resourceId);
        activity.drawingImage.setVisibility(View.VISIBLE);
        activity.drawingImage.bringToFront();
        ProductPostcardActivity.setLastViewFocus(activity.drawingImage);
    }
}
