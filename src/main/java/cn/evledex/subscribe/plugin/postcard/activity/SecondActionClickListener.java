/*
 * Forwards the click, together with the clicked view itself, to the activity's
 * showImageSourceDialog.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;

    SecondActionClickListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showImageSourceDialog(v);
    }
}
