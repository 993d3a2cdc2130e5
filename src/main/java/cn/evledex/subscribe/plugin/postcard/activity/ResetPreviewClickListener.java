/*
 * Returns the editor from the preview set up by CapturePreviewClickListener. The main view's add
 * button reappears, the preview bitmap is dropped, canvas caching is switched off, and editLayout
 * is hidden.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

import cn.evledex.subscribe.plugin.postcard.ui.DrawImageView;

class ResetPreviewClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;

    ResetPreviewClickListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DrawImageView mainView = activity.imageViews.get(100);
        if (mainView != null) {
            mainView.setAddButtonDisplay(true);
        }

        // The preview shows the canvas cache bitmap itself, so it is cleared first. With caching
        // off, the next capture enables caching again and builds a fresh cache.
        activity.previewImage.setImageBitmap(null);
        activity.canvasLayout.setDrawingCacheEnabled(false);
        activity.editLayout.setVisibility(View.GONE);
    }
}
