/*
 * Forwards the click, together with the clicked view, to the activity's showStickerPopup.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;

    ThirdActionClickListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStickerPopup(v);
    }
}
