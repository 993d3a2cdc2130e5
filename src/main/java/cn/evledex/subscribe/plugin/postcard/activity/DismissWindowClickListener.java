/*
 * Dismisses the PopupWindow fixed at construction when clicked, independent of the activity's own
 * popupWindow field, so each instance always closes the same window.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;
import android.widget.PopupWindow;

class DismissWindowClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;
    final PopupWindow popupWindow;

    DismissWindowClickListener(ProductPostcardActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
