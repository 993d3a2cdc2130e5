/*
 * Runs when the share popup built by ShowPopupClickListener closes and undoes its setup: the main
 * DrawImageView stored under 100 shows its add button again, and the overlay on pageView is
 * hidden. It covers the close button and share item clicks alike.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.widget.PopupWindow;

import cn.evledex.subscribe.plugin.postcard.ui.DrawImageView;
import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ShowPopupClickListener owner;

    PopupDismissListener(ShowPopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        DrawImageView mainView = owner.activity.imageViews.get(100);
        if (mainView != null) {
            mainView.setAddButtonDisplay(true);
        }
        ImageUtils.hideOverlay(owner.activity.pageView);
    }
}
