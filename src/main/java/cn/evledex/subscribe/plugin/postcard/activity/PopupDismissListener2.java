/*
 * Whenever the share popup closes, by button, grid tap or outside touch, this removes the overlay
 * shown on the modify activity's toolbar view.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.widget.PopupWindow;

import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

	final SharePopupClickListener parent;

	PopupDismissListener2(SharePopupClickListener sharepopupclicklistener) {
		parent = sharepopupclicklistener;
	}

	public void onDismiss() {
		ImageUtils.hideOverlay(parent.activity.toolbarView);
	}
}
