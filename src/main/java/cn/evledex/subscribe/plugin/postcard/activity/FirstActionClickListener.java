package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;

    FirstActionClickListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the mask (border) sheet; the picked mask shows on drawingImage.
     */
    @Override
    public void onClick(View v) {
        activity.showMaskPopup(v);
    }
}
