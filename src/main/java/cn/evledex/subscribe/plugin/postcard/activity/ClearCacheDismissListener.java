/*
 * On click, frees the drawing cache of the view given at construction and then closes the popup
 * window.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;
import android.widget.PopupWindow;

class ClearCacheDismissListener implements View.OnClickListener {
    final ProductPostcardActivity activity;
    final View view;
    final PopupWindow popupWindow;
    ClearCacheDismissListener(ProductPostcardActivity activity, View view, PopupWindow popupWindow) {
        this.activity = activity;
        this.view = view;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The next getDrawingCache call on this view builds a new cache if caching is still
        // enabled.
        view.destroyDrawingCache();
        popupWindow.dismiss();
    }
}
