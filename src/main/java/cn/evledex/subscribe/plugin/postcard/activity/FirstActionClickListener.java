package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;

    FirstActionClickListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the menu popup anchored at the clicked view.
     */
    @Override
    public void onClick(View v) {
        activity.showMenuPopup(v);
    }
}
