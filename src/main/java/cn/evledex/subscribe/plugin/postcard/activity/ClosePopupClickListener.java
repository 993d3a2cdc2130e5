/*
 * Closes whatever popup activity.popupWindow holds at click time, and does nothing when that field
 * is null.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {
    final ShowPopupClickListener owner;

    ClosePopupClickListener(ShowPopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.popupWindow != null) {
            owner.activity.popupWindow.dismiss();
        }
    }
}
