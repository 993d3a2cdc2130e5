/*
 * Turns the postcard canvas into a still preview by first removing editing decorations, then
 * reading the canvas drawing cache and showing that bitmap in previewImage with editLayout
 * visible. ResetPreviewClickListener undoes these steps.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.graphics.Bitmap;
import android.view.View;

import cn.evledex.subscribe.plugin.postcard.ui.DrawImageView;

class CapturePreviewClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;

    CapturePreviewClickListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProductPostcardActivity.clearFocusBackground();
        DrawImageView mainView = activity.imageViews.get(100);
        if (mainView != null) {
            mainView.setAddButtonDisplay(false);
        }
        // Clearing the focus background and hiding the add button come before the cache is read,
        // so neither appears in the bitmap. If getDrawingCache returns null, the preview is not
        // shown.
        if (!activity.canvasLayout.isDrawingCacheEnabled()) {
            activity.canvasLayout.setDrawingCacheEnabled(true);
        }
        Bitmap bitmap = activity.canvasLayout.getDrawingCache();
        if (bitmap != null) {
            activity.previewImage.setImageBitmap(bitmap);
            activity.editLayout.setVisibility(View.VISIBLE);
        }
    }
}
