/*
 * Click handler on a product-screen popup that discards the view it was built for and closes the
 * popup: the activity's drawing image is only hidden, any other view leaves the canvas layout.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;
import android.widget.PopupWindow;

class ProductPopupDismissListener implements android.view.View.OnClickListener {
	final ProductPostcardActivity activity;
	final View view;
	final PopupWindow window;

	ProductPopupDismissListener(ProductPostcardActivity activity,
			View view, PopupWindow window) {
		this.activity = activity;
		this.view = view;
		this.window = window;
	}

	public void onClick(View clickedView) {
		this.view.destroyDrawingCache();
		// Compared by id; hiding keeps the drawing image in the layout, while other views are
		// removed outright.
		if (this.view.getId() == this.activity.drawingImage.getId()) {
			this.view.setVisibility(View.INVISIBLE);
		} else {
			this.activity.canvasLayout.removeView(this.view);
		}

		this.window.dismiss();
	}
}
